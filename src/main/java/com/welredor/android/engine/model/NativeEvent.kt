/*
 * Holds one event as a name, property map and timestamp, with optional session and view ids under
 * snake_case JSON keys.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeEvent(
    val name: String,
    val properties: Map<String, Any>,
    val time: Long,
    @Json(name = "session_id")
    val sessionId: String?,
    @Json(name = "view_id")
    val viewId: String?
)
