package app.engine

import app.events.Event2
import io.reactivex.Observable

/**
 * The events waiting to go through the engine: those stored unprocessed and those submitted to be
 * processed without being stored.
 */
interface EventsProvider {
    fun submitEvent(eventEntity: Event2)

    fun getEventStream(): Observable<List<Event2>>
}
