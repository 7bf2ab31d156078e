/*
 * Request body of the metrics call: the measuring context plus the measured items.
 */
package com.welredor.android.metrics.api.models

data class MetricBody(
    val context: MetricContext,
    val metrics: List<MetricItem>
)
