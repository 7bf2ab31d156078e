/*
 * Pairs a required string id with an optional message.
 */
package com.seltetor.now.android.pojos

data class OtpDevice(
    val id: String,
    val message: String?
)
