package app.engine

import app.events.EventEntity
import io.reactivex.Observable

/**
 * The events waiting to go through the engine: those stored unprocessed and those submitted to be
 * processed without being stored.
 */
interface EventsProvider {
    fun submitEvent(eventEntity: EventEntity)

    fun getEventStream(): Observable<List<EventEntity>>
}
