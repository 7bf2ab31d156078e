package app.focus

/** Runs two actions one after the other. */
class SequentialAction(
    private val first: () -> Unit,
    private val second: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // This behaves like CombinedAction: if first throws, second is skipped.
        first()
        second()
    }
}
