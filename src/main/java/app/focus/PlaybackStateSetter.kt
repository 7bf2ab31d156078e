package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Stores whether the element or one of its children has focus. */
class PlaybackStateSetter(
    private val playbackFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = updatePlaybackState(state)

    private fun updatePlaybackState(state: FocusState) {
        // Uses hasFocus, not isFocused as the other handlers here do, so the stored value can differ from
        // theirs.
        setLiveFlag(playbackFlag, state.hasFocus)
    }
}
