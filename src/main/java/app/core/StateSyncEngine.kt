package app.core

import com.welredor.android.engine.model.QueryState

/**
 * Engine side of state synchronisation.
 */
interface StateSyncEngine {
    /**
     * The delta between the current query states and the ones last sent, as JSON; "{}" when
     * nothing changed.
     */
    fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String

    /**
     * Query states fetched from the server, as the external state string the engine stores.
     */
    fun toSyncString(state: Map<String, QueryState.StateSyncQueryState>): String
}
