package app.focus

/**
 * Singleton default for onHideControls, so every caller that omits it shares one instance.
 */
object EmptyHideControlsAction : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
