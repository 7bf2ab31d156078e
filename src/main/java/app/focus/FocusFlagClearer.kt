package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Stores whether the element is focused. */
class FocusFlagClearer(
    private val focusFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = clearFocusFlag(state)

    private fun clearFocusFlag(state: FocusState) {
        // Writes whatever isFocused holds, so this call may also set the flag to true.
        setBackFlag(focusFlag, state.isFocused)
    }
}
