/*
 * Builds the focus-properties callback that sets the left, right and down neighbors of one
 * element. Right and down are always previousTarget and nextTarget. Left is picked in order:
 * isFirst wins, then useSecond, then fallbackTarget.
 */
package app.focus

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets focus neighbors; the first target is chosen from the flags and the tracked focus state. */
class FocusNeighborConfigurer(
    private val isFirst: Boolean,
    private val firstTarget: FocusRequester,
    private val useSecond: Boolean,
    private val secondTarget: FocusRequester,
    private val thirdTarget: FocusRequester,
    private val fallbackTarget: FocusRequester,
    private val previousTarget: FocusRequester,
    private val nextTarget: FocusRequester,
    private val watchFlag: MutableState<Boolean>,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = applyFocusNeighbors(focusProperties)

    private fun applyFocusNeighbors(focusProperties: FocusProperties) {
        focusProperties.left =
            when {
                isFirst -> firstTarget
                // Only this branch consults watchFlag, and it does so on every invocation, while
                // isFirst and useSecond are fixed at construction; with isFirst false and
                // useSecond true, the check picks secondTarget or thirdTarget.
                useSecond -> if (isWatchFromStartFocused(watchFlag)) secondTarget else thirdTarget
                else -> fallbackTarget
            }
        focusProperties.right = previousTarget
        focusProperties.down = nextTarget
    }
}
