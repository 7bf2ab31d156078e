package app.focus

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets three fixed focus neighbors. */
class FocusOrderConfigurerL(
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val downTarget: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusOrderL(focusProperties)

    private fun applyFocusOrderL(focusProperties: FocusProperties) {
        focusProperties.right = previousTarget
        // Unlike FocusOrderConfigurer, nextTarget goes to down and downTarget to left.
        focusProperties.down = nextTarget
        focusProperties.left = downTarget
    }
}
