package app.core

import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import engine.EngineEventTracker
import io.reactivex.Observable

/**
 * The state-sync engine: keeps the user's query states in the engine, from the loaded script,
 * restored states and events, and gives the delta to send to the state endpoint. Every call is
 * made on [scheduler].
 */
interface QueryEngine : EngineScheduler, QuerySegmentsProvider, EngineEventTracker {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState.StateSyncQueryState>>>

    fun loadScript(script: String)

    fun restoreQueryStates(internal: Map<String, QueryState.StateSyncQueryState>)

    fun restoreLegacyState(legacyState: Map<String, QueryState.StateSyncQueryState>)

    fun processCachedEvents(cachedEvents: List<Event>)

    fun updateUser(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    )

    fun updateUserState(
        userId: String,
        sessionId: String,
        externalQueryState: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    )

    fun updateSession(userId: String, sessionId: String)

    fun updateSessionData(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    )

    fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    )

    fun updateExternalState(externalState: String, resetEnvironment: Boolean): String

    fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String

    /**
     * The engine's query states with its external state.
     */
    fun getStateSyncState(): Pair<Map<String, QueryState.StateSyncQueryState>, String?>

    fun close()
}
