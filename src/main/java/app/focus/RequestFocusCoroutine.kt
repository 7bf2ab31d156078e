package app.focus

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that requests focus on the given requester. */
class RequestFocusCoroutine(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is never used; only the stored requester is touched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
