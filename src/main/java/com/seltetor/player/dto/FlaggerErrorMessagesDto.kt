/*
 * Holds title and message pairs for four error cases; the parser reads only the generic pair.
 */
package com.seltetor.player.dto

class FlaggerErrorMessagesDto(
    val noInternetTitle: String,
    val noInternetMessage: String,
    val genericMessageTitle: String,
    val genericMessageMessage: String,
    val maxDeviceLimitTitle: String,
    val maxDeviceLimitMessage: String,
    val mobileDataTitle: String,
    val mobileDataMessage: String
)
