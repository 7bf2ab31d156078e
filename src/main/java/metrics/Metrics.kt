package metrics

import flags.AnalyticsSdk

/**
 * Session metrics of the analytics SDK.
 */
object Metrics {

    /** A monitor is active while the SDK runs with the user's consent. */
    @JvmStatic
    fun isActive(monitor: Monitor): Boolean =
        AnalyticsSdk.isActive() && AnalyticsSdk.permissionState == app.listeners.PermissionState.GRANTED
}
