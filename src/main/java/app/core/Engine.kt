/*
 * Declares the event-sync engine. It combines the engine scheduler, segment observation and engine
 * event tracking with calls that load a script, switch user or session, refresh the user's data
 * and close the engine.
 */
package app.core

import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import engine.EngineEventTracker
import io.reactivex.Observable

/**
 * The event-sync engine: runs the workspace's script over the user's events and emits the
 * resulting query states. Every call is made on [scheduler].
 */
interface Engine : EngineScheduler, QuerySegmentsProvider, EngineEventTracker {
    fun observeQueryStates(): Observable<Pair<String, Map<String, QueryState.EventSyncQueryState>>>

    /**
     * Unlike updateUser, this also takes the script, the stored query states and the events not
     * yet processed, next to the same user, cached-event, third-party, segment and lookalike data.
     */
    fun updateScript(
        userId: String,
        sessionId: String,
        script: String,
        queryState: Map<String, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    )

    /**
     * Takes the same user data as updateScript, without a script, stored query states or
     * unprocessed events.
     */
    fun updateUser(
        userId: String,
        sessionId: String,
        cachedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    )

    fun updateSession(userId: String, sessionId: String, events: List<Event>)

    fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    )

    fun close()
}
