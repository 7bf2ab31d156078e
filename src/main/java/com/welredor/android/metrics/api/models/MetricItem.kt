package com.welredor.android.metrics.api.models

import java.util.Date

/**
 * One measured value; labels are left out when the SDK sends none.
 */
data class MetricItem(
    val name: String,
    val value: Double,
    val timestamp: Date,
    val labels: Map<String, Any>?
)
