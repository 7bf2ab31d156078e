package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Stores whether the element is focused, then runs the callback. */
class FocusStateHandler(
    private val onFocus: () -> Unit,
    private val watchFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = onFocusStateChanged(state)

    private fun onFocusStateChanged(state: FocusState) {
        // The flag is written before the callback, so the callback sees the new value;
        // FocusChangeHandler does the reverse.
        setWatchFlag(watchFlag, state.isFocused)
        onFocus()
    }
}
