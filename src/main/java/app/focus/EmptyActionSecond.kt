package app.focus

/**
 * Singleton default for onAction2, so every caller that omits it shares one instance.
 */
object EmptyActionSecond : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
