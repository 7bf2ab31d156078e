package app.focus

import androidx.compose.ui.focus.FocusRequester

/** Action that requests focus on the focus requester. */
class RequestFocusAction(
    private val focusRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        focusRequester.requestFocus()
    }
}
