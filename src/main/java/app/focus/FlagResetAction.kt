package app.focus

import androidx.compose.runtime.MutableState

/** Runs the callback, then resets the flag to false. */
class FlagResetAction(
    private val onReset: () -> Unit,
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The callback runs first, so it still sees the flag's earlier value.
        onReset()
        setBackFlag(flag, false)
    }
}
