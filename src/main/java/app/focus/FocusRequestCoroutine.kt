package app.focus

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that requests focus on the given requester. */
class FocusRequestCoroutine(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This body matches RequestFocusCoroutine, and the scope parameter is ignored.
        focusRequester.requestFocus()
    }
}
