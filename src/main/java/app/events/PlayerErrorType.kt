package app.events

/**
 * Kinds of error the player reports in a PlayerErrorEvent.
 */
enum class PlayerErrorType {
    PLAYER_ERROR,
    NETWORK_ERROR,
    TIMED_OUT_ERROR,
    CONCURRENCY_ERROR,
    DEVICE_LIMIT_REACHED_ERROR,
    PROXIMITY_ERROR,
    METERED_NETWORK_WARNING
}
