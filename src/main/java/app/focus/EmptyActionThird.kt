package app.focus

/**
 * Singleton default for onAction3, so every caller that omits it shares one instance.
 */
object EmptyActionThird : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
