/*
 * Maps a session control reply from JSON by its snake_case keys; session and type are nullable,
 * while expiry and filter default to empty.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

data class IrdetoControlDto(
    @SerializedName("session") val session: String? = null,
    @SerializedName("session_type") val type: String? = null,
    @SerializedName("expiry_date") val expiry: String = "",
    @SerializedName("streaming_filter") val streamingFilter: String = ""
)
