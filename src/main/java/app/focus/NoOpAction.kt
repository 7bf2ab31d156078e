package app.focus

/** Action that does nothing. */
object NoOpAction : () -> Unit {
    /**
     * Empty body, so invoking it any number of times has no effect.
     */
    override fun invoke() {
    }
}
