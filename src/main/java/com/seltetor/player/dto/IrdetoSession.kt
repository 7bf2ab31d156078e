/*
 * Maps a session reply's ticket, id and expiry from JSON; each field is private and stays null
 * when absent.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

data class IrdetoSession(
    @SerializedName("ticket") private val ticket: String? = null,
    @SerializedName("sessionId") private val sessionId: String? = null,
    @SerializedName("sessionExpiryDateTime") private val sessionExpiryDateTime: String? = null
)
