/*
 * A fetch is loading, failed with a message, or done with a watermark token and playback type.
 */
package ui.player.state

import app.playback.PlaybackType

sealed class FetchState {
    data object LoadingState : FetchState()

    data class ErrorState(

        val exceptionMessage: String
    ) : FetchState()

    data class ResultState(

        val watermarkToken: String,
        val playbackType: PlaybackType
    ) : FetchState()
}
