package app.engine

import app.core.QueryStateProvider
import app.events.EventEntity
import com.welredor.android.engine.model.QueryState
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Keeps the user's segments from segment entry and exit events and records those events when the
 * query states change.
 */
interface SegmentEventProcessor {
    fun observeEvents(queryStateProvider: QueryStateProvider): Completable

    fun processEvents(userId: String, events: Sequence<EventEntity>)

    fun initialiseWithQueryStates(userId: String, queryState: Map<String, QueryState>)

    /**
     * The user id with the ids of the user's segments, each time they are set.
     */
    fun segmentStateStream(): Observable<Pair<String, Set<String>>>
}
