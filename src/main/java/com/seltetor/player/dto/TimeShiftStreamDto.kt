package com.seltetor.player.dto

import gu.b_2

/**
 * Each format defaults to an empty string rather than null when not supplied.
 */
data class TimeShiftStreamDto(
    @b_2("dash")
    var dash: String = "",
    @b_2("hls")
    var hls: String = "",
    @b_2("mss")
    var mss: String = ""
)
