package soltavan

import java.util.Date

/**
 * Only id has a default (0); time, userId and segments must always be supplied.
 */
data class SoltaVanUsageEntity(
    val id: Long = 0,
    val time: Date,
    val userId: String,
    val tpdSegments: Map<String, Any>
)
