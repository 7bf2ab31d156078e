package app.focus

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets focus neighbors; the last target is chosen by the flag. */
class FocusOrderConfigurerQ(
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val isFirst: Boolean,
    private val firstTarget: FocusRequester,
    private val secondTarget: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusOrderQ(focusProperties)

    private fun applyFocusOrderQ(focusProperties: FocusProperties) {
        focusProperties.right = previousTarget
        focusProperties.left = nextTarget
        // isFirst is fixed at construction, so changing which requester goes to up needs a new
        // instance.
        focusProperties.up = if (isFirst) firstTarget else secondTarget
    }
}
