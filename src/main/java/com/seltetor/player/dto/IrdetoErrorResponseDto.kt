/*
 * Holds the error body shape read by IrdetoErrorResponseParser. Every field defaults to empty, and
 * that empty instance is what parseError returns when it has no usable body.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

class IrdetoErrorResponseDto(
    @SerializedName("type") val type: String = "",
    @SerializedName("title") val errorTitle: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("timestamp") val timestamp: String = "",
    @SerializedName("detail") val errorDetail: String = ""
)
