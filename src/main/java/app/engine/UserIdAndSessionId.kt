package app.engine

/**
 * Data class equality lets distinctUntilChanged drop repeated user and session pairs.
 */
internal data class UserIdAndSessionId(val userId: String, val sessionId: String)
