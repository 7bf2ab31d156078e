package com.welredor.android.event.api.model

import java.util.Date

/**
 * An event of the user as stored by the server.
 */
data class GetEventResponse(
    val eventId: String,
    val name: String,
    val properties: Map<String, Any>?,
    val segments: List<Int>?,
    val sessionId: String?,
    val time: Date,
    val userId: String,
    val visitId: String?
)
