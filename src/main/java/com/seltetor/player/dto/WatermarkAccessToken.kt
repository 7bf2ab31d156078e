package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation targets the backing field; the token starts null and is mutable.
 */
data class WatermarkAccessToken(
    @field:SerializedName("access_token")
    var access_token: String? = null
)
