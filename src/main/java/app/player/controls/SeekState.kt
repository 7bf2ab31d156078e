package app.player.controls

/**
 * Which scrub icon the TV seek bar thumb shows while a direction key is held.
 */
enum class SeekState {
    NONE,
    SEEK_FORWARD,
    SEEK_FORWARD_2X,
    SEEK_BACKWARD,
    SEEK_BACKWARD_2X
}
