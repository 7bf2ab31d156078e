/*
 * Holds a quality option; all fields default, and only isDefault is mutable.
 */
package com.seltetor.player.dto

data class VideoQualityDto(
    val id: Int = 0,
    val title: String = "",
    val classification: String = "",
    val subtitle: String = "",
    val value: Long = 0,
    var isDefault: Boolean = false
)
