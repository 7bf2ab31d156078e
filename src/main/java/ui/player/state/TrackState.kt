/*
 * Track lifecycle states: loading, ready, ended, or a change carrying the new Tracks.
 */
package ui.player.state

import androidx.media3.common.Tracks

sealed class TrackState {
    object Loading : TrackState()
    object Ready : TrackState()

    object Ended : TrackState()
    data class TrackChanged(val tracks: Tracks) : TrackState()
}
