package app.listeners

/**
 * Whether the user allowed analytics data to be collected.
 */
enum class PermissionState {
    GRANTED,
    NOT_GRANTED
}
