/*
 * Holds time-shift stream strings mapped by Gson from the keys dash, hls and mss, each defaulting
 * to empty.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

data class TimeShiftStreamDto(
    @SerializedName("dash")
    var dash: String = "",
    @SerializedName("hls")
    var hls: String = "",
    @SerializedName("mss")
    var mss: String = ""
)
