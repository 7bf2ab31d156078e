package ui.player.state

import androidx.media3.common.w_2

sealed class TrackState {
    object Loading : TrackState()
    object Ready : TrackState()

    object Ended : TrackState()
    /**
     * Only TrackChanged carries data; the other states are singletons compared by identity.
     */
    data class TrackChanged(val tracks: w_2) : TrackState()
}
