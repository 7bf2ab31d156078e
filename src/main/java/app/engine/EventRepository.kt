package app.engine

import app.timing.EventDao
import io.reactivex.Observable
import model.Event
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class EventRepository(
  private val eventDao: EventDao,
) : EventSink {

  private val eventSubject: PublishSubject<List<Event>> = PublishSubject.create()

  /**
   * Batches from the store and events submitted directly share one stream, so subscribers see
   * both.
   */
  private val eventsFlow = eventDao
    .hasUnprocessedEvents()
    .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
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
