/*
 * Runs a query engine as one long-lived Completable: after a one-second delay it starts alias
 * publishing and alias fetching alongside the creation of a new engine. Each engine is prepared in
 * engineStateTransformerFactory with the session, script, stored query states, events and other
 * inputs, and then a set of observers runs against it in parallel. Query states from the engine
 * are forwarded to queryStatesSubject for outside subscribers and saved in repository, whose
 * serialized size feeds a metric. Later script changes and later changes to soltaVan, lookalike
 * and segment data are pushed into the running engine on its scheduler. When the observers end,
 * the engine is closed and its scheduler is shut down.
 */
package app.core

import alias.AliasPublisher
import app.core2.Repository
import app.core2.logSingleErrors
import app.core2.logSuccess
import app.dao.EventDao
import dbmodel.toEvent
import app.engine.EventFetcher
import app.engine.EventProcessor
import app.engine.LatestFetchedEventTimeRepository
import app.engine.SegmentEventProcessor
import app.engine.SessionIdProvider
import app.errorreporting.ErrorReporter
import app.lookalike.LookalikeProvider
import logging.Logger
import app.metrics.Metric
import app.metrics.MetricTracker
import app.query.QueryStateMapper
import app.thirdparty.AliasDataSource
import app.thirdparty.ThirdPartySegmentsObserver
import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple4
import arrow.core.Tuple7
import arrow.core.Tuple9
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.rhinoengine.RhinoEventSyncEngine
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import network.NetworkConnectivityProvider
import sdkconfig.ConfigProvider

/**
 * queryStatesSubject is written to by this class and handed out read-only through queryStatesHub;
 * repository holds the last query states together with the user id they belong to.
 */
internal class QueryEngineController(
    private val moshi: Moshi,
    private val queryStatesSubject: Subject<Pair<String, Map<String, QueryState>>>,
    private val sessionIdProvider: SessionIdProvider,
    private val scriptProvider: ScriptProvider,
    private val configProvider: ConfigProvider,
    private val eventFetcher: EventFetcher,
    private val eventProcessor: EventProcessor,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val lookalikeProvider: LookalikeProvider,
    private val soltaVanProcessor: AliasDataSource,
    private val soltaVanEventProcessor: ThirdPartySegmentsObserver,
    private val eventDao: EventDao,
    private val aliasPublisher: AliasPublisher,
    private val repository: Repository<Pair<String, Map<String, QueryState.EventSyncQueryState>>>,
    private val latestFetchedEventTimeRepository: LatestFetchedEventTimeRepository,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val metricTracker: MetricTracker,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineFactory: RhinoEngineFactory
) : EngineController {

    /**
     * hide() keeps callers of queryStates() from casting the stream back to a Subject and emitting
     * into it.
     */
    private val queryStatesHub = queryStatesSubject.hide()

    /**
     * Returns the same hidden stream on every call; within this class, values are pushed into it
     * only by observeQueryStateProvider while run() is subscribed.
     */
    override fun queryStates(): Observable<Pair<String, Map<String, QueryState>>> {
        return queryStatesHub
    }

    /**
     * The whole pipeline is subscribed on the io scheduler. The outer timer delays everything by
     * one second, and engine creation and alias fetching each wait one further second inside the
     * merge.
     */
    override fun run(): Completable {
        return Observable.timer(1, TimeUnit.SECONDS)
            .flatMapCompletable {
                // An error from any merged source ends the merged stream, and with it the
                // Completable returned by run().
                Observable.merge<Engine>(
                    aliasPublisher.publishAliases().toObservable(),
                    Single.timer(1, TimeUnit.SECONDS).flatMap { createEngineStream() }.toObservable(),
                    Single.timer(1, TimeUnit.SECONDS).flatMapCompletable { soltaVanProcessor.fetchAliases() }.toObservable()
                ).doOnNext {
                    logger.debug { "Created engine..." }
                }.compose(engineStateTransformerFactory())
                    .doOnNext {
                        logger.debug { "Initialized engine..." }
                    }.flatMapCompletable { (engine, soltaVan, lookalikeData, segmentStates) ->
                        Completable.defer {
                            // mergeArray subscribes to all observers at once; it completes only
                            // when every one completes, and the first error disposes the rest,
                            // which then triggers doFinally.
                            Completable.mergeArray(
                                observeQueryStateProvider(engine),
                                // Observe all changes to the script
                                observeScript(engine, engine),
                                observeEngineQueryStates(engine),
                                eventFetcher.sessionIdEngine(engine, engine),
                                eventProcessor.process(engine, engine, engine),
                                segmentEventProcessor.observeEvents(
                                    object : QueryStateProvider {
                                        // Adapts the engine's query state stream to the
                                        // QueryStateProvider interface; the map rebuilds each Pair
                                        // so its value type widens to Map<String, QueryState>.
                                        override fun queryStates(): Observable<Pair<String, Map<String, QueryState>>> {
                                            return engine.observeQueryStates()
                                                .map { Pair<String, Map<String, QueryState>>(it.first, it.second) }
                                        }
                                    }
                                ),
                                soltaVanEventProcessor.observeQuerySegments(
                                    repository.get().toOption().map { (userId, queryStates) ->
                                        Pair(
                                            userId,
                                            QueryStateMapper.keysAsIntegers(queryStates)
                                        )
                                    }.getOrElse {
                                        // When the repository holds nothing, the observer gets an
                                        // empty user id and an empty list. repository.get() is
                                        // read once when the Completable is built, so later
                                        // repository writes are not seen here.
                                        Pair(
                                            "",
                                            emptyList()
                                        )
                                    },
                                    engine
                                ),
                                observeEngineInputs(engine, engine, soltaVan, lookalikeData, segmentStates)
                            )
                        }.doFinally {
                            // Runs once the merged observers complete, fail or are disposed. The engine is
                            // closed before its scheduler is shut down, so closing can still use
                            // that scheduler.
                            engine.close()
                            // Runs after engine.close(), so closing can still schedule work on
                            // that scheduler.
                            engineFactory.scheduler().shutdown()
                        }.subscribeOn(engineFactory.scheduler())
                    }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Pushes only changes made after initialization into the engine. combineLatest emits once all
     * three sources have emitted. startWith adds the initial triple, distinctUntilChanged drops
     * equal consecutive triples, and skip(1) drops that initial triple. Example: initial (A,L,S),
     * sources emit (A,L,S) then (B,L,S): the stream becomes (A,L,S),(A,L,S),(B,L,S); distinct
     * gives (A,L,S),(B,L,S); skip leaves only (B,L,S).
     */
    private fun observeEngineInputs(
        engineInputObserver: Engine,
        engineProvider: EngineScheduler,
        soltaVan: Map<String, List<String>>,
        lookalikeData: LookalikeData,
        segmentStates: Pair<String, Set<String>>
    ): Completable {
        return Observables.combineLatest(
            soltaVanProcessor.observeSoltaVan(),
            lookalikeProvider.lookalikeData(),
            segmentEventProcessor.segmentStateStream()
        )
            .startWith(Triple(soltaVan, lookalikeData, segmentStates))
            .distinctUntilChanged()
            // Skip the values the engine was initialised with, only changes are passed on
            .skip(1)
            .observeOn(engineProvider.scheduler)
            .doOnNext { triple ->
                engineInputObserver.updateData(
                    triple.third.first,
                    triple.first,
                    triple.second,
                    triple.third.second
                )
            }
            .ignoreElements()
    }

    /**
     * Switching to the io scheduler keeps subscribers of queryStatesSubject from running on the
     * engine's scheduler.
     */
    private fun observeQueryStateProvider(queryStateProvider: Engine): Completable {
        return queryStateProvider.observeQueryStates()
            .observeOn(Schedulers.io())
            .doOnNext {
                queryStatesSubject.onNext(it)
            }
            .ignoreElements()
    }

    /**
     * Rebuilds the engine for each new script. switchMapSingle cancels input gathering for an
     * older script when a newer one arrives. Each input is a one-time snapshot taken with
     * firstOrError, and events are the processed events stored for the current session's user.
     */
    private fun observeScript(engine: Engine, engineProvider: EngineScheduler): Completable {
        return scriptProvider.getScripts()
            // The engine is initialised with the current script, only later scripts are handled here
            .skip(1)
            .switchMapSingle { script ->
                Singles.zip(
                    sessionIdProvider.observeSessions()
                        .firstOrError()
                        .flatMap { userIdAndSessionId ->
                            eventDao.processedEvents(userIdAndSessionId.userId)
                                .map { events -> events.map { it.toEvent() } }
                                .map { Pair(userIdAndSessionId, it) }
                        },
                    soltaVanProcessor.observeSoltaVan().firstOrError(),
                    lookalikeProvider.lookalikeData().firstOrError(),
                    networkConnectivityProvider.networkState()
                        .map { state -> state != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED }
                        .firstOrError(),
                    configProvider.configuration.map { config -> config.eventsCacheSizeLimit }.firstOrError()
                ) { (userIdAndSessionId, events), soltaVan, lookalikeData, isOnline, maxCachedEvents ->
                    Tuple7(script, userIdAndSessionId, events, soltaVan, lookalikeData, isOnline, maxCachedEvents)
                }
            }
            .observeOn(engineProvider.scheduler)
            .doOnNext { (script, userIdAndSessionId, events, soltaVan, lookalikeData, isOnline, maxCachedEvents) ->
                metricTracker.measureTime(
                    {
                        // Stored query states and segment states are passed only when their user
                        // id matches the session's user; otherwise an empty map or set is used.
                        // blockingFirst waits on the engine scheduler's thread until the segment
                        // stream has a value.
                        engine.updateScript(
                            userIdAndSessionId.userId,
                            userIdAndSessionId.sessionId,
                            script,
                            repository.get().toOption()
                                .filter { userIdAndSessionId.userId == it.first }
                                .map { it.second }
                                .getOrElse { emptyMap() },
                            events,
                            // Don't insert unprocessed events at this point
                            emptyList(),
                            soltaVan,
                            segmentEventProcessor.segmentStateStream().blockingFirst().toOption()
                                .filter { userIdAndSessionId.userId == it.first }
                                .map { it.second }
                                .getOrElse { emptySet() },
                            lookalikeData,
                            maxCachedEvents
                        )
                    },
                    { Metric.eventsQueryLanguageSeconds(it) }
                )
                // In this path the initialisation metric is tracked before memory usage is
                // recorded, the reverse of the order used at initialization.
                metricTracker.trackMetric(Metric.initialisationTotal(isOnline))
                metricTracker.recordMemoryUsage()
            }
            .ignoreElements()
    }

    /**
     * Saves every query state emission into repository on the io scheduler and then reports the
     * new stored size. This is one of three subscriptions to engine.observeQueryStates() made per
     * engine.
     */
    private fun observeEngineQueryStates(engine: Engine): Completable {
        return engine.observeQueryStates()
            .observeOn(Schedulers.io())
            .doOnNext { pair ->
                repository.set(pair)

                // Report updated storage size metric after query state cache is updated
                updateStoredEventsMetric()
            }
            .ignoreElements()
    }

    /**
     * Uses the character length of the repository's string form, or 0 when asString returns null.
     */
    private fun updateStoredEventsMetric() {
        val queryStateSize = this.repository.asString()?.length
        metricTracker.trackMetric(Metric.queryStatesByteTotal(queryStateSize ?: 0))
    }

    /**
     * Chooses the data source by whether the stored query states belong to currentUserId.
     */
    private fun fetchEventsAndQueryStates(currentUserId: String): Single<Pair<Map<String, QueryState.EventSyncQueryState>, EventFetcher.UserEvents>> {
        val option = repository.get().toOption().filter { pair -> currentUserId == pair.first }
        return when (option) {
            // No query states stored for this user
            is None -> {
                // Runs when this method is called, before the Single is subscribed, and replaces
                // any states stored for a different user with an empty map for this user.
                repository.set(Pair(currentUserId, emptyMap()))

                eventFetcher.fetchApiEvents(currentUserId, false)
                    .map { events ->
                        Pair(emptyMap<String, QueryState.EventSyncQueryState>(), events)
                    }
            }
            is Some -> {
                // Same user, retrieve values from storage
                val eventsFetchedMap = option.value.second
                // Stored states are reused as they are, and events come from fetchUserEvents
                // rather than fetchApiEvents.
                eventFetcher.fetchUserEvents(currentUserId, false)
                    .map { events ->
                        Pair(eventsFetchedMap, events)
                    }
            }
        }
    }

    /**
     * Each subscription builds a new engine. The engine is closed when the run stream that uses it
     * ends.
     */
    private fun createEngineStream(): Single<Engine> {
        // fromCallable defers construction until subscription, so each timer tick in run() builds
        // a separate engine; Single.timer emits on the computation scheduler by default, so
        // construction runs there.
        return Single.fromCallable<Engine> {
            RhinoEventSyncEngine(moshi, engineFactory, errorReporter, logger)
        }
    }

    /**
     * For each engine, the current session is read first, because the stored query states and
     * events are chosen by its user id. Six inputs are then zipped, the engine is initialized with
     * them in doOnSuccess, and only the engine, soltaVan, lookalike and segment values are passed
     * on. The zip fails if any input fails or is empty.
     */
    private fun engineStateTransformerFactory(): ObservableTransformer<Engine, Tuple4<Engine, Map<String, List<String>>, LookalikeData, Pair<String, Set<String>>>> {
        return ObservableTransformer { observable ->
            observable.flatMapSingle { engine ->
                // Here we prepare ALL of the engines inputs/events for initialization
                sessionIdProvider.observeSessions()
                    .firstOrError()
                    .flatMap { session ->
                        Singles.zip(
                            scriptProvider.getScripts()
                                .firstOrError()
                                .logSingleErrors(logger, "fetching script")
                                .logSuccess(logger) { "Fetched segment information" },
                            fetchEventsAndQueryStates(session.userId)
                                .doOnSuccess { (queryStates, userEvents) ->
                                    segmentEventProcessor.initialiseWithQueryStates(session.userId, queryStates)
                                    // The segment processor is seeded with the stored states and
                                    // given the events before its first segment state is read, so
                                    // the segments passed to the engine reflect those events.
                                    // Example: cached [e1,e2] and unprocessed [e2,e3] give
                                    // [e1,e2,e3], with each event processed once.
                                    segmentEventProcessor.processEvents(
                                        session.userId,
                                        userEvents.cached.toMutableList().apply {
                                            // Unprocessed events are appended after cached ones,
                                            // and distinct keeps the first occurrence of each,
                                            // which preserves that order.
                                            addAll(userEvents.unprocessed)
                                        }.distinct().asSequence()
                                    )
                                }
                                .flatMap { (queryStates, userEvents) ->
                                    segmentEventProcessor.segmentStateStream()
                                        .firstOrError()
                                        .map { Triple(queryStates, userEvents, it) }
                                },
                            soltaVanProcessor.observeSoltaVan().firstOrError(),
                            lookalikeProvider.lookalikeData().firstOrError(),
                            networkConnectivityProvider.networkState()
                                .firstOrError()
                                .map { state -> state != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED },
                            configProvider.configuration.firstOrError().map { config -> config.eventsCacheSizeLimit }
                        ) { script, (queryStates, userEvents, segments), tpd, lookalikes, isOnline, maxCachedEvents ->
                            Tuple9(
                                script,
                                session,
                                queryStates,
                                userEvents,
                                tpd,
                                lookalikes,
                                segments,
                                isOnline,
                                maxCachedEvents
                            )
                        }.subscribeOn(engine.scheduler)
                            .doOnSuccess { (script, userIdAndSessionId, queryStates, userEvents, tpd, lookalikes,
                                               segments, isOnline, maxCachedEvents) ->
                                metricTracker.measureTime(
                                    {
                                        // Unlike observeScript, initialization passes both cached
                                        // and unprocessed events, each converted with toEvent,
                                        // together with the query states chosen in
                                        // fetchEventsAndQueryStates.
                                        engine.updateScript(
                                            userIdAndSessionId.userId,
                                            userIdAndSessionId.sessionId,
                                            script,
                                            queryStates,
                                            userEvents.cached.map { it.toEvent() },
                                            userEvents.unprocessed.map { it.toEvent() },
                                            tpd,
                                            segments.second,
                                            lookalikes,
                                            maxCachedEvents
                                        )
                                    },
                                    { Metric.eventsQueryLanguageSeconds(it) }
                                )
                                // The memory usage is recorded before the network-state metric is tracked.
                                metricTracker.recordMemoryUsage()
                                metricTracker.trackMetric(Metric.initialisationTotal(isOnline))
                                // Report storage size metric after engine initialises
                                updateStoredEventsMetric()

                                // Cached events are written only when the fetch result asks for
                                // it, but unprocessed events are written every time, both using
                                // maxCachedEvents from the configuration.
                                if (userEvents.persistCachedEvents) {
                                    eventDao.insertLimited(maxCachedEvents, *userEvents.cached.toTypedArray())
                                }
                                eventDao.insertLimited(maxCachedEvents, *userEvents.unprocessed.toTypedArray())
                                // Records the newest fetched event time for this user once the
                                // events are stored.
                                latestFetchedEventTimeRepository.setLatestFetchedEventTime(
                                    userIdAndSessionId.userId,
                                    userEvents.latestFetchedEventTime
                                )
                            }
                    }
                    .subscribeOn(Schedulers.io())
                    .map { (_, _, _, _, tpd, lookalikes, segments, _, _) ->
                        Tuple4(engine, tpd, lookalikes, segments)
                    }
            }
        }
    }

    companion object
}
