/*
 * Holds the monitoring SDK's process-wide settings in one object. start records the configuration,
 * the timing configuration and the consent state, identify records the current user id, and
 * isActive is true once start has set a config.
 */
package flags

import android.content.Context
import app.listeners.PermissionState
import config.AnalyticsConfig
import config.SdkConfig

/**
 * Entry point of the monitoring SDK: holds its configuration, consent and the identified user.
 */
object AnalyticsSdk {

    @Volatile
    var config: AnalyticsConfig? = null
        private set

    @Volatile
    var timingConfig: SdkConfig? = null
        private set

    @Volatile
    var permissionState: PermissionState = PermissionState.NOT_GRANTED
        private set

    @Volatile
    var userId: String? = null
        private set

    @JvmStatic
    fun start(
        context: Context,
        config: AnalyticsConfig,
        timingConfig: SdkConfig,
        permissionState: PermissionState
    ) {
        this.config = config
        this.timingConfig = timingConfig
        this.permissionState = permissionState
    }

    @JvmStatic
    fun isActive(): Boolean = config != null

    @JvmStatic
    fun identify(userId: String?) {
        this.userId = userId
    }
}
