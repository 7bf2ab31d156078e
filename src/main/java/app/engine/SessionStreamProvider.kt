package app.engine

/**
 * Told of every activity of the user, which keeps the session from timing out.
 */
interface SessionStreamProvider {
    fun onUserActivity()
}
