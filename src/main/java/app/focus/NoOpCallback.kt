package app.focus

/** Callback that does nothing. */
object NoOpCallback : () -> Unit {
    /**
     * Empty body, so invoking it any number of times has no effect.
     */
    override fun invoke() {
    }
}
