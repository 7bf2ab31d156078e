package ui.player.state

import app.playback.PlaybackType

/**
 * Screen state for fetching playback details: still loading, failed with a message, or resolved.
 */
sealed class FetchState {
    data object Loading : FetchState()

    data class Error(

        val errorMessage: String
    ) : FetchState()

    data class Result(

        val watermarkToken: String,
        val playbackType: PlaybackType
    ) : FetchState()
}
