package com.welredor.android.thirdparty.api.model

import java.util.Date

/**
 * One reported usage of third-party segments.
 */
data class SoltaVanUsageBody(
    val userId: String,
    val time: Date,
    val tpdSegments: Map<String, Any>
)
