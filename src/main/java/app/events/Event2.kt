package app.events

import java.util.Date

/**
 * An event stored for publishing; status is "UNPUBLISHED" until it is sent.
 */
data class Event2(
    val id: Long = 0,
    val userId: String?,
    val name: String,
    val timestamp: Date,
    val sessionId: String?,
    val visitId: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>,
    val status: String
)
