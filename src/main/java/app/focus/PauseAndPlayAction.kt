package app.focus

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import resourceids.DrawableIds as Drawables

/** Runs the first callback, requests focus, shows the focused play icon, then runs the second callback. */
class PauseAndPlayAction(
    private val onPause: () -> Unit,
    private val focusRequester: FocusRequester,
    private val onPlay: () -> Unit,
    private val playIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The steps run strictly in order. The focused play icon is set before onPlay, and a throw
        // from onPause skips all later steps.
        onPause()
        focusRequester.requestFocus()
        setFocusIndexValue(playIndex, Drawables.play_icon_focus)
        onPlay()
    }
}
