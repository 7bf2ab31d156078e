/*
 * Loading state for a list of DASH media sources; a null list with the default flags means nothing
 * has been loaded.
 */
package ui.player.state

import androidx.media3.exoplayer.dash.DashMediaSource

data class MediaSourceListState(
    val dashMediaSourceList: List<DashMediaSource>? = null,
    val isLoading: Boolean = false,
    val throwError: Boolean = false,
    val message: String = ""
)
