package com.seltetor.player.dto

import json.JsonKey

/**
 * Every field has a default, so missing keys give nulls and zero seconds.
 */
data class BookMarkDto(
    @JsonKey("genref")
    val genref: String? = null,
    @JsonKey("profileNumber")
    val profileNumber: String? = null,
    @JsonKey("timeInSeconds")
    val timeInSeconds: Long = 0,
    @JsonKey("lastModifiedDate")
    val lastModifiedDate: String? = null
)
