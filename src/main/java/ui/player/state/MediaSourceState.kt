package ui.player.state

import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.c0_2

/**
 * Both media sources default to null, and isLoading and throwError default to false.
 */
data class MediaSourceState(
    val dashMediaSource: DashMediaSource? = null,
    val adsMediaSource: c0_2? = null,
    val isLoading: Boolean = false,
    val throwError: Boolean = false,
    val message: String = ""
)
