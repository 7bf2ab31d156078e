/*
 * Loading state for one DASH media source plus an optional progressive source for ads, with the
 * loading and error flags false and the message empty by default.
 */
package ui.player.state

import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

data class MediaSourceState(
    val dashMediaSource: DashMediaSource? = null,
    val adsMediaSource: ProgressiveMediaSource? = null,
    val isLoading: Boolean = false,
    val throwError: Boolean = false,
    val message: String = ""
)
