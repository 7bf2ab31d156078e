package app.focus

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets three fixed focus neighbors. */
class FocusOrderConfigurerO(
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val downTarget: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusOrderO(focusProperties)

    private fun applyFocusOrderO(focusProperties: FocusProperties) {
        // previousTarget goes to left and nextTarget to right, the reverse of FocusOrderConfigurer;
        // downTarget still goes to down.
        focusProperties.left = previousTarget
        focusProperties.right = nextTarget
        focusProperties.down = downTarget
    }
}
