package app.focus

import androidx.compose.ui.focus.FocusRequester

/** Action that calls e() on the focus requester. */
class RequestFocusAction(
    private val focusRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        focusRequester.e()
    }
}
