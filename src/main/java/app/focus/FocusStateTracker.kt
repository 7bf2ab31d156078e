package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Stores whether the element is focused and raises the second flag once it has focus. */
class FocusStateTracker(
    private val focusFlag: MutableState<Boolean>,
    private val backFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = trackFocusState(state)

    private fun trackFocusState(state: FocusState) {
        setTrackedFocusFlag(focusFlag, state.isFocused)
        // backFlag is only ever set to true here, and a false hasFocus leaves it unchanged.
        if (state.hasFocus) setBackFlag(backFlag, true)
    }
}
