package app.focus

/**
 * Singleton default for onEnterPictureInPicture, so every caller that omits it shares one instance.
 */
object EmptyPictureInPictureAction : () -> Unit {
    override fun invoke() {
        // empty implementation — no-op
    }
}
