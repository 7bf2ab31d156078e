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
        focusProperties.m(previousTarget)
        // Unlike FocusOrderConfigurer, nextTarget goes to k and downTarget to l.
        focusProperties.k(nextTarget)
        focusProperties.l(downTarget)
    }
}
