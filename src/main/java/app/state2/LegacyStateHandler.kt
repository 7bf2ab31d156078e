package app.state2

import io.reactivex.Completable

/**
 * Stores legacy state per user and sends it to the state endpoint.
 */
interface LegacyStateHandler {
    fun persistLegacyState(userId: String, legacyState: String)

    /**
     * Sends the stored legacy state, then every one persisted later.
     */
    fun persistedLegacyState(): Completable
}
