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
        // These calls match FocusOrderConfigurer exactly. L swaps the k and l targets, and O swaps
        // the l and m targets.
        focusProperties.m(previousTarget)
        focusProperties.l(nextTarget)
        focusProperties.k(downTarget)
    }
}
