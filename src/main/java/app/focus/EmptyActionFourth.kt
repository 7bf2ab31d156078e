package app.focus

/**
 * Singleton default for onAction4, so every caller that omits it shares one instance.
 */
object EmptyActionFourth : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
