package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Stores whether the element is focused. */
class FocusFlagUpdater(
    private val focusFlag: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) = updateFocusFlag(state)

    private fun updateFocusFlag(state: FocusState) {
        // Stores isFocused on every change, overwriting the earlier value.
        setNotLiveFlag(focusFlag, state.isFocused)
    }
}
