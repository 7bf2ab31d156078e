package ui.player.state

/**
 * How the video fills the player: MIN fits the whole picture, MAX fills the screen.
 */
enum class ScaleMode {
    MIN,
    MAX
}
