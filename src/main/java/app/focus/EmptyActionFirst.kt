package app.focus

/**
 * Singleton default for onAction1, so every caller that omits it shares one instance.
 */
object EmptyActionFirst : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
