package app.focus

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets three fixed focus neighbors. */
class FocusOrderConfigurerI(
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val downTarget: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusOrderI(focusProperties)

    private fun applyFocusOrderI(focusProperties: FocusProperties) {
        // These calls match FocusOrderConfigurer exactly. FocusOrderConfigurerL swaps the down and
        // left targets, and FocusOrderConfigurerO swaps the left and right targets.
        focusProperties.right = previousTarget
        focusProperties.left = nextTarget
        focusProperties.down = downTarget
    }
}
