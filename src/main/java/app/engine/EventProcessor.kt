/*
 * Turns batches from eventSource into engine-tracked, session-stamped events. Each batch has its
 * already in-flight ids removed and is paired with the current session and the segments for that
 * session's user. It is then handed to the engine tracker on the engine scheduler and copied with
 * user, session and segments on the io scheduler. Nothing runs until the Completable from process
 * is subscribed. Results reach getOutput subscribers through a PublishSubject, which does not
 * replay. The shared processedEventIds set holds an id only between the dedup step and the final
 * map.
 */
package app.engine

import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.engine.model.Event
import common.log
import engine.EngineEventTracker
import app.core.EngineScheduler
import app.core.QuerySegmentsProvider
import app.events.EventEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import logging.Logger
import app.metrics.Metric
import app.metrics.MetricTracker
import arrow.core.Tuple4
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class EventProcessor(
    private val sessionIdProvider: SessionIdProvider,
    private val metricTracker: MetricTracker,
    private val eventSource: Observable<List<EventEntity>>,
    private val logger: Logger
) {
    /**
     * Ids of batches currently in the pipeline, locked with synchronized because the dedup and
     * release steps run on different threads. Example: if [1,2] is in flight and [2,3] arrives,
     * only 3 passes and the set becomes {1,2,3}.
     */
    private val processedEventIds = mutableSetOf<Long>()

    private val eventSubject: PublishSubject<List<EventEntity>> = PublishSubject.create()
    private val output: Observable<List<EventEntity>> = eventSubject

    private fun composeWithEngine(
        engineEventTracker: EngineEventTracker,
        engineScheduler: EngineScheduler,
        querySegmentsProvider: QuerySegmentsProvider
    ): ObservableTransformer<List<EventEntity>, List<EventEntity>> =
        ObservableTransformer { upstream ->
            upstream.buildPipeline(engineEventTracker, engineScheduler, querySegmentsProvider)
        }

    /**
     * Subscribers see only batches emitted after they subscribe.
     */
    fun getOutput(): Observable<List<EventEntity>> {
        return output
    }

    /**
     * Completes when eventSource completes, and fails with any pipeline error. Errors go to this
     * Completable, not to the output subject.
     */
    fun process(engineEventTracker: EngineEventTracker,
                engineScheduler: EngineScheduler,
                querySegmentsProvider: QuerySegmentsProvider): Completable =
        eventSource
            .compose(composeWithEngine(engineEventTracker, engineScheduler, querySegmentsProvider))
            .doOnNext { eventSubject.onNext(it) }
            .ignoreElements()

    /**
     * combineLatest re-emits the last batch on every new session. The distinctUntilChanged
     * reference check drops those re-emissions. flatMapSingle waits for the first segments
     * emission for the session's user, and fails if that stream ends without one.
     */
    fun Observable<List<EventEntity>>.buildPipeline(engineEventTracker: EngineEventTracker,
                                                    engineScheduler: EngineScheduler,
                                                    querySegmentsProvider: QuerySegmentsProvider): Observable<List<EventEntity>> {
        val loggedEvents = this
            // Filter empty lists
            .filter { it.isNotEmpty() }
            // Remove any duplicates
            .map { incomingEvents ->
                synchronized(processedEventIds) {
                    val newEvents = incomingEvents.filter { !processedEventIds.contains(it.id) }
                    // An all-duplicate batch continues as an empty list, because the emptiness
                    // filter ran before this step.
                    processedEventIds.addAll(incomingEvents.map { it.id })
                    // Return events that weren't in the set
                    newEvents
                }
            }
            // Log
            .log(logger, "Attempting to process events")
        // Get session ID
        return Observables.combineLatest(loggedEvents, sessionIdProvider.observeSessions())
            // Skip re-emissions of an already processed batch caused by a new session
            .distinctUntilChanged { previous, current -> previous.first === current.first }
            // Get segments and combine them with events
            .flatMapSingle { (events, userIdAndSessionId) ->
                querySegmentsProvider.observeSegments()
                    .filter { (userId, _) -> userId == userIdAndSessionId.userId }
                    .firstOrError()
                    .map { (_, segments) -> Tuple4(events, userIdAndSessionId.userId, userIdAndSessionId.sessionId, segments) }
            }
            // Move to engine scheduler to track events and pass them to the engine
            .observeOn(engineScheduler.scheduler)
            // Track events with engine
            .doOnNext { (events, _, sessionId) ->
                metricTracker.measureTime({ engineEventTracker.processEvents(events.map { it.toEvent(sessionId) }) }, { Metric.eventsQueryLanguageSeconds(it) })
                // Records memory usage once per batch, after the timed engine call.
                metricTracker.recordMemoryUsage()
            }
            // Move back to rx scheduler
            .observeOn(Schedulers.io())
            // Map segmented events
            .map { (events, userId, sessionId, segments) ->
                synchronized(processedEventIds) {
                    // Releases the batch's ids so later batches carrying the same ids are accepted
                    // again.
                    processedEventIds.removeAll(events.map { it.id })
                }
                events.map { it.copy(userId = userId, sessionId = sessionId, segments = segments) }
            }
    }

    /**
     * Converts an entity to the engine's model, formatting the timestamp with DateAdapter.
     */
    private fun EventEntity.toEvent(sessionId: String) =
        Event(
            this.name,
            this.properties,
            DateAdapter.toDateString(this.timestamp),
            sessionId,
            this.namespace
        )

}
