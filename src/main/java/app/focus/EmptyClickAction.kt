package app.focus

/** Click callback that does nothing. */
object EmptyClickAction : () -> Unit {
    /**
     * Empty body, so a click routed here changes no state.
     */
    override fun invoke() {}
}
