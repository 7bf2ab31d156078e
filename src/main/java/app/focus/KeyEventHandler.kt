package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

/** Requests focus on a center key press and clears the flag; the event is never consumed. */
class KeyEventHandler(
    private val focusRequester: FocusRequester,
    private val focusFlag: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = onKeyEvent(event.nativeKeyEvent)

    private fun onKeyEvent(event: android.view.KeyEvent): Boolean {
        // Every key clears the flag, not only center. Returning false leaves the event unconsumed
        // for other handlers.
        if (event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
            focusRequester.requestFocus()
        }
        setKeyEventFlag(focusFlag, false)
        return false
    }
}
