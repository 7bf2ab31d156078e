package ui.player.state

/**
 * What the player offers the user, or does itself, after an error.
 */
enum class ErrorKind {
    NONE,
    RETRY,
    CLOSE,
    CONTINUE,
    MANAGE,
    NETWORK,
    METERED_NETWORK_WARNING,
    WAIT_FOR_SERVICE,
    LOGOUT
}
