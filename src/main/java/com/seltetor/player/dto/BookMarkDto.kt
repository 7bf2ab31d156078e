/*
 * Maps a bookmark JSON object through Gson; absent string fields stay null and timeInSeconds falls
 * back to zero.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

data class BookMarkDto(
    @SerializedName("genref")
    val genref: String? = null,
    @SerializedName("profileNumber")
    val profileNumber: String? = null,
    @SerializedName("timeInSeconds")
    val timeInSeconds: Long = 0,
    @SerializedName("lastModifiedDate")
    val lastModifiedDate: String? = null
)
