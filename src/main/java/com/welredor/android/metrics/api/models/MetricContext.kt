package com.welredor.android.metrics.api.models

/**
 * Where the metrics were measured.
 */
data class MetricContext(
    val platform: String,
    val platformVersion: String,
    val sdkVersion: String
)
