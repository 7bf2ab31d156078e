package app.focus

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets three fixed focus neighbors. */
class FocusOrderConfigurer(
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val downTarget: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusOrder(focusProperties)

    private fun applyFocusOrder(focusProperties: FocusProperties) {
        // FocusOrderConfigurerL and FocusOrderConfigurerO pass the same requesters to right, left
        // and down in a different order, so these classes are not interchangeable.
        focusProperties.right = previousTarget
        focusProperties.left = nextTarget
        focusProperties.down = downTarget
    }
}
