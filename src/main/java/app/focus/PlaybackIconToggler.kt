/*
 * On each focus change, passes isFocused to focusState, runs onToggle, then writes one icon
 * resource id: a pause id when isPlaying, else a play id.
 */
package app.focus

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import resourceids.DrawableIds as Drawables

/** On a focus change, stores it, runs the callback and picks the focused or unfocused pause or play icon. */
class PlaybackIconToggler(
    private val onToggle: () -> Unit,
    private val isPlaying: Boolean,
    private val focusState: MutableState<Boolean>,
    private val pauseIndex: MutableIntState,
    private val playIndex: MutableIntState,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = onPlaybackIconToggle(state)

    private fun onPlaybackIconToggle(state: FocusState) {
        // Runs first, so onToggle and the focus checks below come after focusState has been given
        // the new value.
        setControlsShown(focusState, state.isFocused)
        onToggle()
        // isPlaying is fixed per instance, so each call writes only one of the two states and the
        // other keeps its last value.
        if (isPlaying) {
            setFocusIndex(pauseIndex, if (isLiveFlagValue(focusState)) Drawables.pause_icon_focus else Drawables.pause_icon_unfocus)
        } else {
            setFocusIndexValue(playIndex, if (isLiveFlagValue(focusState)) Drawables.play_icon_focus else Drawables.play_icon_unfocus)
        }
    }
}
