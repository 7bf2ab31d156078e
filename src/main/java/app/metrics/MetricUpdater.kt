package app.metrics

import com.welredor.android.metrics.SdkMetrics

/**
 * Applies changes to the SDK's figures; an update giving null leaves them as they are.
 */
fun interface MetricUpdater {
    fun update(change: (SdkMetrics) -> SdkMetrics?)
}
