package app.engine

import app.timing.EventDao
import io.reactivex.Observable
import model.Event
import z00.b_2
import java.util.concurrent.TimeUnit

class EventRepository(
  private val eventDao: EventDao,
) : EventSink {

  private val eventSubject: b_2<List<Event>> = b_2.e()

  /**
   * Batches from the store and events submitted directly share one stream, so subscribers see
   * both.
   */
  private val eventsFlow = eventDao
    .hasUnprocessedEvents()
    .d(500, TimeUnit.MILLISECONDS, y00.a_2.a())
    .r { it }
    .A { eventDao.unprocessedEvents() }
    .a0()
    .mergeWith(eventSubject)


  override fun submitEvent(eventEntity: Event) {
    // A submitted event arrives as a one-element list.
    eventSubject.onNext(listOf(eventEntity))
  }

  override fun getEventStream(): Observable<List<Event>> {
    return eventsFlow
  }
}
