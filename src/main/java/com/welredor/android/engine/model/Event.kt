package com.welredor.android.engine.model

import com.squareup.moshi.Json

/**
 * An event as the engine script sees it; time is an ISO-8601 string.
 */
data class Event(
    val name: String,
    val properties: Map<String, Any>,
    val time: String,
    @Json(name = "session_id") val sessionId: String?,
    val namespace: String?,
    @Json(name = "view_id") val viewId: String? = null
)
