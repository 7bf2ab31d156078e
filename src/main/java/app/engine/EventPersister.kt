/*
 * Subscribes to a stream of processed event batches and, for each batch, passes the events whose
 * status is not "EDGE_ONLY" to the DAO's updateEvents; stream errors are logged at debug level
 * rather than rethrown.
 */
package app.engine

import android.util.Log
import app.dao.EventDao
import app.events.EventEntity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger

class EventPersister(private val logger: Logger) {
    fun observe(processedEventSource: Observable<List<EventEntity>>, eventDao: EventDao): Disposable =
        processedEventSource
            .subscribe(
                { processedEvents ->
                    eventDao.updateEvents(processedEvents.filter { it.status != "EDGE_ONLY" })
                    // The log lists every event name in the batch, including those filtered out
                    // before the update.
                    logger.debug {
                        "Processed events - ${processedEvents.joinToString { it.name }}"
                    }
                },
                { th -> logger.log(Log.DEBUG, th) { "Exception while processing events" } }
            )
}
