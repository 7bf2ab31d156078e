package app.focus

/**
 * Singleton default for onInteraction, so every caller that omits it shares one instance.
 */
object EmptyInteractionAction : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
