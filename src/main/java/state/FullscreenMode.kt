package state

/**
 * Size of the player on screen: MIN inside the page, MAX filling the screen.
 */
enum class FullscreenMode {
    MIN,
    MAX
}
