package com.welredor.android.event.api.model

import java.util.Date

/**
 * One event as sent to the server.
 */
data class TrackEventBody(
    val userId: String,
    val name: String,
    val time: Date,
    val sessionId: String,
    val namespace: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>
)
