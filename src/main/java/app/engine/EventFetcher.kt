/*
 * Keeps the engine in step with a user's events as sessions change. sessionIdEngine watches
 * session changes and, for each one, runs engineUpdateFlow, which combines fetched events with
 * alias data, lookalike data, connectivity and the configured cache limit. On the engine scheduler
 * it then either rebuilds the user in the engine or updates the session. Events come from the API
 * through fetchEvents, which is throttled per user by the last fetch time and resumes from the
 * latest fetched event time; fetchUserEvents also drops events whose ids are already stored. After
 * each update the new events go into the DAO under the cache limit, and the latest event time is
 * saved for the next fetch.
 */
package app.engine

import app.core.EngineScheduler
import app.core.Engine
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.api.model.GetEventResponse
import app.dao.EventDao
import app.events.EventEntity
import dbmodel.toEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import network.NetworkConnectivityProvider
import network.NetworkErrorHandler
import sdkconfig.ConfigProvider
import app.metrics.MetricTracker
import app.metrics.Metric
import app.core2.Repository
import app.core2.logSingleErrors
import app.core2.logSuccess
import common.pairWithPrevious
import app.errorreporting.ErrorReporter
import app.thirdparty.AliasDataSource
import logging.Logger
import app.lookalike.LookalikeProvider
import java.util.Date

/**
 * timeFunc is compared with stored fetch times plus a wait in milliseconds.
 * lastFetchedTimeRepository holds a single userId paired with its last successful fetch time, so
 * fetching for a different user always passes the throttle.
 */
class EventFetcher(
    private val sessionIdProvider: SessionIdProvider,
    private val eventDao: EventDao,
    private val api: EventApi,
    private val lastFetchedTimeRepository: Repository<Pair<String, Long>>,
    private val latestFetchedEventTimeRepository: LatestFetchedEventTimeRepository,
    private val configProvider: ConfigProvider,
    private val lookalikeProvider: LookalikeProvider,
    private val soltaVanProcessor: AliasDataSource,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val metricTracker: MetricTracker,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val timeFunc: () -> Long) {

    /**
     * cached events feed engine.updateUser and unprocessed ones feed engine.updateSession.
     * persistCachedEvents decides whether cached events are also inserted into the DAO when the
     * user changed. latestFetchedEventTime is null only when neither the events nor the repository
     * give a time.
     */
    data class UserEvents(
        val persistCachedEvents: Boolean,
        val cached: List<EventEntity>,
        val unprocessed: List<EventEntity>,
        val latestFetchedEventTime: Date?
    )

    private fun filterNewEvents(apiEventsDatabaseEvents: Pair<List<GetEventResponse>, List<EventEntity>>): Sequence<EventEntity> {
        val (apiEvents, databaseEvents) = apiEventsDatabaseEvents
        /**
         * Keeps only API events whose eventId is absent from the stored events: API ids a, b, c
         * against stored b give entities for a and c.
         */
        return apiEvents.asSequence()
            .filter { apiEvent ->
                databaseEvents.none { dbEvent ->
                    dbEvent.eventId == apiEvent.eventId
                }
            }.map { toEventEntity(it) }
    }

    private fun toEventEntity(response: GetEventResponse): EventEntity {
        // Null segments and properties become empty collections, and every converted API event is
        // marked PUBLISHED.
        return EventEntity(
            userId = response.userId,
            name = response.name,
            timestamp = response.time,
            sessionId = response.sessionId,
            visitId = response.visitId,
            segments = response.segments ?: emptyList(),
            properties = response.properties ?: emptyMap(),
            status = "PUBLISHED",
            eventId = response.eventId
        )
    }

    /**
     * Picks the source by whether the user changed: a new user gets fetchApiEvents, while the same
     * user gets fetchUserEvents, which compares against stored events.
     */
    private val engineUpdateFlow = { engineScheduler: EngineScheduler, engine: Engine, userIdAndSessionIdUserHasChanged: Pair<UserIdAndSessionId, Boolean> ->
        val (userIdAndSessionId, userHasChanged) = userIdAndSessionIdUserHasChanged
        val userEventsSingle = if (userHasChanged) fetchApiEvents(userIdAndSessionId.userId, true) else fetchUserEvents(userIdAndSessionId.userId, true)
        val soltaVanSingle = soltaVanProcessor.observeSoltaVan().firstOrError()
        val lookalikeProcessor = lookalikeProvider.lookalikeData().firstOrError()
        val isOnline = networkConnectivityProvider.networkState().firstOrError().map { it != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED }
        val maxCachedEvents = configProvider.configuration.firstOrError().map { it.eventsCacheSizeLimit }
        val userEventsSingleState = Single.zip(userEventsSingle, soltaVanSingle, lookalikeProcessor, isOnline, maxCachedEvents) {
                // Only the first value of each source is taken, and the zip fails if any source
                // fails. Later alias, lookalike or config changes therefore only take effect on
                // the next session emission.
                userEvents, soltaVan, lookalikeData, isOnline, maxCachedEvents -> UserEventsState(userIdAndSessionId, userHasChanged, userEvents, soltaVan, lookalikeData, isOnline, maxCachedEvents)

        }

        userEventsSingleState
            .toObservable()
            .distinctUntilChanged()
            .observeOn(engineScheduler.scheduler)
            .doOnNext {
                // Destructuring is positional, so this depends on the field order of
                // UserEventsState.
                val (userIdAndSessionId, userHasChanged, userEvents, soltaVan, lookalikeData, isOnline, maxCachedEvents) = it
                val processed = userEvents.cached
                val unprocessed = userEvents.unprocessed
                // This branch receives fetchApiEvents output, where the fetched events sit in
                // cached and unprocessed is empty.
                if (userHasChanged) {
                    // Runs before engine.updateUser, which reads the current segments from
                    // segmentStateStream().
                    segmentEventProcessor.processEvents(userIdAndSessionId.userId, processed.asSequence())
                    val processedEvents = processed.asSequence().map { it.toEvent() }.toList()
                    logger.debug { "EventFetcher - update user (total cached events - ${processedEvents.size})" }

                    // Times the engine rebuild as an initialisation metric. blockingFirst holds
                    // the engine scheduler thread until the segment stream emits.
                    metricTracker.measureTime(
                        func = {
                            engine.updateUser(
                                userId = userIdAndSessionId.userId,
                                sessionId = userIdAndSessionId.sessionId,
                                cachedEvents = processedEvents,
                                thirdParty = soltaVan,
                                // segments are only used when they belong to the current user
                                segments = segmentEventProcessor.segmentStateStream().blockingFirst()
                                    .takeIf { userSegments -> userIdAndSessionId.userId == userSegments.first }
                                    ?.second ?: emptySet(),
                                lookalike = lookalikeData,
                                maxCachedEvents = maxCachedEvents)
                        },
                        create = { Metric.initialisationTaskDuration(it) })

                    metricTracker.recordMemoryUsage()
                    metricTracker.trackMetric(Metric.initialisationTotal(isOnline))

                    // With persistCachedEvents true, 3 cached and 0 unprocessed events, all 3 are
                    // inserted, subject to the maxCachedEvents limit.
                    eventDao.insertLimited(maxCachedEvents, *(if (userEvents.persistCachedEvents) processed + unprocessed else unprocessed).toTypedArray())

                    // Saving the newest time makes the next fetchEvents call ask the API only for
                    // events from that point.
                    latestFetchedEventTimeRepository.setLatestFetchedEventTime(userIdAndSessionId.userId, userEvents.latestFetchedEventTime)
                } else {
                    logger.debug { "EventFetcher - update session" }

                    // Only newly fetched events go through segments and the session update,
                    // because cached ones are already stored.
                    segmentEventProcessor.processEvents(userIdAndSessionId.userId, unprocessed.asSequence())

                    engine.updateSession(userIdAndSessionId.userId, userIdAndSessionId.sessionId, unprocessed.map { it.toEvent() })

                    // Stored events were filtered out upstream, so only new ids are inserted here.
                    eventDao.insertLimited(maxCachedEvents, *unprocessed.toTypedArray())
                    latestFetchedEventTimeRepository.setLatestFetchedEventTime(userIdAndSessionId.userId, userEvents.latestFetchedEventTime)
                }
            }
    }

    /**
     * Field order must match the zip call and the destructuring in engineUpdateFlow.
     */
    private data class UserEventsState(val userIdAndSessionId: UserIdAndSessionId,
                                       val userHasChanged: Boolean,
                                       val userEvents: UserEvents,
                                       val soltaVan: Map<String, List<String>>,
                                       val lookalikes: LookalikeData,
                                       val isOnline: Boolean,
                                       val maxCachedEvents: Int)


    /**
     * Wraps filterNewEvents so fetchUserEvents can apply it with compose.
     */
    private val filterTransformer = SingleTransformer<Pair<List<GetEventResponse>, List<EventEntity>>, Sequence<EventEntity>> { upstream ->
        upstream.map { filterNewEvents(it) }
    }


    /**
     * switchMap drops the flow for an older session when a newer one arrives, so a slow fetch
     * cannot update the engine for a session that has already been replaced.
     */
    fun sessionIdEngine(engine: Engine, engineScheduler: EngineScheduler): Completable {
        return sessionIdProvider.observeSessions()
            .pairWithPrevious()
            .map { previousCurrent ->
                val (previous, current) = previousCurrent
                // A differing userId triggers a full engine.updateUser from freshly fetched events;
                // the same userId only updates the session with newly fetched events.
                Pair(current, current.userId != previous.userId)
            }
            .switchMap {
                engineUpdateFlow(engineScheduler, engine, it)
            }
            .ignoreElements()
    }

    private fun <T> latestEventTime(
        value: List<T>,
        userId: String,
        selector: (T) -> Date
    ): Date? {
        // Starts from the stored time and keeps the later date: stored null with events at t1 < t2
        // gives t2. An empty list returns the stored time unchanged.
        return value.asSequence()
            .map(selector)
            .fold(latestFetchedEventTimeRepository.getLatestFetchedEventTime(userId)) { latestDate: Date?, eventDate ->
                if (latestDate == null || latestDate < eventDate) {
                    eventDate
                } else {
                    latestDate
                }
            }
    }


    // Fetches when nothing was fetched for this user yet or the wait time has passed
    private fun shouldFetchEvents(userId: String, timeToCheck: Long): Boolean {
        // Example: last fetch at 10_000 ms with a 60_000 ms wait and now at 50_000 gives 70_000 <
        // 50_000, which is false, so no fetch. At 80_000 it fetches. A missing record or another
        // user's record means fetch.
        return lastFetchedTimeRepository.get()
            ?.takeIf { (currentUserId, _) -> currentUserId == userId }
            ?.let { (_, time) -> time + timeToCheck < timeFunc() }
            ?: true
    }

    private fun saveLastFetchTime(userId: String) {
        // Failures are reported, not rethrown, so events already fetched are still delivered.
        try {
            lastFetchedTimeRepository.set(Pair(userId, timeFunc()))
        } catch (e: Exception) {
            errorReporter.report(
                "Unable to persist last event fetch time",
                e
            )
        }
    }

    fun fetchUserEvents(userId: String, persistCachedEvents: Boolean): Single<UserEvents> {
        // Reads stored events first, then fetches, so the filter compares API events against what
        // was stored before this fetch.
        return eventDao.processedEvents(userId)
            .flatMap { eventsInDb ->
                fetchEvents(userId, persistCachedEvents)
                    .map { Pair(it, eventsInDb) }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { apiEventsDatabaseEvents ->
                Single.just(apiEventsDatabaseEvents)
                    .compose(filterTransformer) // filters events already in db
                    .map {
                        val (apiEvents, databaseEvents) = apiEventsDatabaseEvents
                        // The latest time is taken from all API events, including those already
                        // stored.
                        UserEvents(false, databaseEvents, it.toList(),
                            latestEventTime(apiEvents, userId) { it.time }
                        )
                    }
            }
    }


    private fun fetchEvents(userId: String, persistCachedEvents: Boolean): Single<List<GetEventResponse>> {
         // onErrorReturn turns config or network errors into an empty list. Downstream then
         // inserts nothing and keeps the stored latest time.
         return configProvider.configuration
         .firstOrError()
         .map { it.syncEventsWaitInSeconds }
         .subscribeOn(Schedulers.io())
         .flatMap { syncEventsWaitSeconds ->
             if (shouldFetchEvents(userId, (syncEventsWaitSeconds * 1000))) {
                 // Passes the stored latest time as a date string so the API can resume from it;
                 // null when nothing was fetched yet.
                 val latestEventTime = latestFetchedEventTimeRepository.getLatestFetchedEventTime(userId)?.let { DateAdapter.toDateString(it) }
                 api
                     .getEvents(userId, latestEventTime)
                     .compose(networkErrorHandler.singleErrorHandler { "Error retrieving events for user $userId" })
                     .logSingleErrors(logger, "fetching events")
                     .logSuccess(logger) { "Fetched events" }
                     .doOnSuccess { saveLastFetchTime(userId) }
                     .let {
                         // The extra flowable error handler is applied only when
                         // persistCachedEvents is true.
                         if (persistCachedEvents) {
                             it.compose(networkErrorHandler.flowableErrorHandler())
                         } else {
                             it
                         }
                     }
             } else {
                 // A throttled fetch yields no events instead of an error.
                 Single.just(emptyList())
             }
         }
         .onErrorReturn { emptyList() }
 }

    fun fetchApiEvents(userId: String, persistCachedEvents: Boolean): Single<UserEvents> {
        // defer builds the fetch only on subscription, so the throttle check and repository reads
        // reflect that moment.
        return Single.defer {
            fetchEvents(userId, persistCachedEvents).map { it.map { toEventEntity(it) } }
        }
            .map { apiEvents ->
                UserEvents(true, apiEvents, emptyList(),
                    latestEventTime(apiEvents, userId) { it.timestamp }
                )
            }
            .subscribeOn(Schedulers.io())

    }

}
