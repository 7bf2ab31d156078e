/*
 * Either a playback error with message, title and action kind, or a wrapper around an optional
 * action kind.
 */
package ui.player.state

sealed class ErrorAction {


    data class PlaybackError(
        val errorMessage: String?,
        val title: String,
        val action: ErrorKind
    ) : ErrorAction()

    data class ErrorActionState(val error: ErrorKind?) : ErrorAction()
}
