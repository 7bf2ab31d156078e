package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Runs the callback on a focus change, then stores whether the element is focused. */
class FocusChangeHandler(
    private val onFocus: () -> Unit,
    private val focusFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = onFocusChanged(state)

    private fun onFocusChanged(state: FocusState) {
        // The callback runs before the flag is written, so it still sees the previous focusFlag
        // value.
        onFocus()
        setFocusFlag(focusFlag, state.isFocused)
    }
}
