package app.focus

/** Runs two actions one after the other. */
class CombinedAction(
    private val first: () -> Unit,
    private val second: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The order is fixed. If first throws, second never runs.
        first()
        second()
    }
}
