package app.focus

/**
 * Singleton default for onShowControls, so every caller that omits it shares one instance.
 */
object EmptyShowControlsAction : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
