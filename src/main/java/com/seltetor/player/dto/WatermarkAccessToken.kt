package com.seltetor.player.dto

import serialization.JsonKey

/**
 * The JsonKey annotation targets the backing field; the token starts null and is mutable.
 */
data class WatermarkAccessToken(
    @field:JsonKey("access_token")
    var access_token: String? = null
)
