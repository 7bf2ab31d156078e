/*
 * Feeds subscribers lists of events from two sources. The first is stored unprocessed events,
 * fetched once the DAO's flag has stayed unchanged for 500 ms and reads true. The second is single
 * events pushed through submitEvent.
 */
package app.engine

import app.dao.EventDao
import app.events.EventEntity
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class EventRepository(
  private val eventDao: EventDao,
) : EventsProvider {

  private val eventSubject: PublishSubject<List<EventEntity>> = PublishSubject.create()

  /**
   * Each subscriber runs its own DAO chain. The PublishSubject passes a submitted event only to
   * subscribers present at that moment.
   */
  private val eventsFlow = eventDao
    .hasUnprocessedEvents()
    .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
    .filter { it }
    .flatMapSingle { eventDao.unprocessedEvents() }
    .toObservable()
    .mergeWith(eventSubject)


  override fun submitEvent(eventEntity: EventEntity) {
    eventSubject.onNext(listOf(eventEntity))
  }

  override fun getEventStream(): Observable<List<EventEntity>> {
    return eventsFlow
  }
}
