package ui.player.state

/**
 * How the video fills the player: the controller's fullscreen mode (MIN fits the whole picture,
 * MAX fills the screen).
 */
typealias ScaleMode = state.FullscreenMode
