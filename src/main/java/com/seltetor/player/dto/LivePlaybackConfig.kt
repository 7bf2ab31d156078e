/*
 * Bundles buffer durations, live target offset, a bitrate limit and feature switches for live
 * playback.
 */
package com.seltetor.player.dto

/**
 * Only the buffer and offset values are mutable after construction; the bitrate limit and switches
 * are fixed.
 */
class LivePlaybackConfig(
    var minBufferMs: Int,
    var maxBufferMs: Int,
    var bufferForPlaybackMs: Int,
    var bufferForPlaybackAfterRebufferMs: Int,
    var targetOffsetMs: Long,
    val maxBitRates: Int,
    val isCronetEnabled: Boolean = false,
    val isSoftwareDecoderEnabled: Boolean = false,
    val playerReleaseTimeOut: Long = 500L,
    val isBackgroundPlayerEnabled: Boolean = false
)
