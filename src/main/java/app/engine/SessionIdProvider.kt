package app.engine

import io.reactivex.Observable

/**
 * The current user and session, each time either changes.
 */
interface SessionIdProvider {
    fun observeSessions(): Observable<UserIdAndSessionId>
}
