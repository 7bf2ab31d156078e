/*
 * Drives one state-sync engine at a time. run merges the alias, legacy-state and segment work with
 * a stream of user and script pairs. Each pair goes through runEngine, which creates an engine,
 * seeds it in initialise and feeds it in observe until the next pair replaces it. The query-state
 * repositories outlive each engine and are read only after checking the stored user id. States
 * flow from the engine into stateSyncQueryStates and then into queryStatesSubject, which
 * queryStates exposes.
 */
package app.core

import alias.AliasPublisher
import app.core2.Repository
import app.dao.EventDao
import app.engine.EventProcessor
import app.engine.SegmentEventProcessor
import app.engine.SessionIdProvider
import app.engine.UserIdAndSessionId
import app.errorreporting.ErrorReporter
import app.lookalike.LookalikeProvider
import app.metrics.Metric
import app.metrics.MetricTracker
import app.query.QueryStateMapper
import app.query.toStateSyncQueryState
import app.state2.LegacyStateHandler
import app.state2.StateSyncer
import app.thirdparty.AliasDataSource
import app.thirdparty.ThirdPartyEventTracker
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.welredor.android.engine.model.QueryState
import com.welredor.android.rhinoengine.RhinoEngine
import com.welredor.android.rhinoengine.RhinoQueryEngine
import com.welredor.android.state.PersistedState
import dbmodel.toEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import logging.Logger
import network.NetworkConnectivityProvider
import sdkconfig.ConfigProvider
import java.util.concurrent.TimeUnit

/**
 * Runs the state-sync engine: for each user and script a new engine is loaded and initialised
 * from the stored query states (or the event-sync states of an earlier version, as legacy state),
 * the user's processed events, third-party data, lookalikes and segments; it is then kept in step
 * with the session, new events and data, and its query states are stored, published and
 * synchronised with the state endpoint.
 */
internal class StatefulEngineController(
    moshi: Moshi,
    private val queryStatesSubject: Subject<Pair<String, Map<String, QueryState>>>,
    private val sessionIdProvider: SessionIdProvider,
    private val scriptProvider: ScriptProvider,
    private val configProvider: ConfigProvider,
    private val stateSyncer: StateSyncer,
    private val legacyStateHandler: LegacyStateHandler,
    private val eventProcessor: EventProcessor,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val lookalikeProvider: LookalikeProvider,
    private val aliasDataSource: AliasDataSource,
    private val thirdPartyEventTracker: ThirdPartyEventTracker,
    private val eventDao: EventDao,
    private val aliasPublisher: AliasPublisher,
    private val stateSyncQueryStates: Repository<Pair<String, Map<String, QueryState.StateSyncQueryState>>>,
    private val eventSyncQueryStates: Repository<Pair<String, Map<String, QueryState.EventSyncQueryState>>>,
    private val lastSentState: Repository<PersistedState>,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val metricTracker: MetricTracker,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineFactory: RhinoEngineFactory,
    private val minIntervalMillis: Int,
    private val isNativeStateSyncEnabled: Boolean
) : EngineController {

    /**
     * Kept for the engine constructors in createEngine; statesAdapter below is built from the same
     * instance.
     */
    private val moshi = moshi
    /**
     * Serialises query-state maps to JSON, both for the migrated legacy states and for states
     * handed to updateExternalState.
     */
    private val statesAdapter = moshi.adapter<Map<String, QueryState.StateSyncQueryState>>(
        Types.newParameterizedType(Map::class.java, String::class.java, QueryState.StateSyncQueryState::class.java)
    )

    /**
     * hide() stops callers of queryStates from casting the result back to a Subject and pushing
     * values into it.
     */
    private val queryStatesHub = queryStatesSubject.hide()

    override fun queryStates(): Observable<Pair<String, Map<String, QueryState>>> = queryStatesHub

    /**
     * mergeArray subscribes to every source at once. The result completes only when all of them
     * complete, and the first error from any source ends the whole Completable. Because the user
     * id is passed through distinctUntilChanged, a new session for the same user does not rebuild
     * the engine. switchMapCompletable disposes the previous runEngine, which closes that engine.
     */
    override fun run(): Completable =
        Completable.mergeArray(
            aliasPublisher.publishAliases(),
            aliasDataSource.fetchAliases(),
            legacyStateHandler.persistedLegacyState(),
            segmentEventProcessor.observeEvents(this),
            Observables.combineLatest(
                sessionIdProvider.observeSessions().map { it.userId }.distinctUntilChanged(),
                scriptProvider.getScripts()
            )
                // A new user or script replaces the engine; minIntervalMillis keeps bursts of
                // changes from rebuilding it each time.
                .debounce(minIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .switchMapCompletable { (userId, script) -> runEngine(userId, script) }
        ).subscribeOn(Schedulers.io())

    /**
     * isNativeStateSyncEnabled chooses which QueryEngine class is built; both get the same moshi,
     * factory, reporter and logger.
     */
    private fun createEngine(): QueryEngine =
        if (isNativeStateSyncEnabled) RhinoEngine(moshi, engineFactory, errorReporter, logger, null)
        else RhinoQueryEngine(moshi, engineFactory, errorReporter, logger, 0)

    /**
     * Completable.using creates a fresh engine for each subscription and closes it when the
     * Completable completes, fails or is disposed by the switch to a new user or script.
     */
    private fun runEngine(userId: String, script: String): Completable =
        Completable.using(
            { createEngine() },
            { engine ->
                segmentEventProcessor.initialiseWithQueryStates(userId, stateSyncQueryStates.get()?.takeIf { it.first == userId }?.second.orEmpty())
                // The segment processor is seeded with the stored states only when they belong to
                // this user, otherwise with an empty map. observe starts only after initialise has
                // completed.
                initialise(engine, userId, script).andThen(observe(engine, userId))
            },
            { engine -> engine.close() }
        )

    /**
     * zip waits for one value from each source. Alias data and segments fall back to an empty map
     * and an empty set, while the session and lookalike streams error if they end without a value.
     * The zipper returns the setup work as a function instead of running it, and that function is
     * handed to measureTime after the switch to the engine scheduler.
     */
    private fun initialise(engine: QueryEngine, userId: String, script: String): Completable =
        Singles.zip(
            sessionIdProvider.observeSessions().filter { it.userId == userId }.firstOrError(),
            eventDao.processedEvents(userId),
            aliasDataSource.observeSoltaVan().first(emptyMap()),
            lookalikeProvider.lookalikeData().firstOrError(),
            segmentEventProcessor.segmentStateStream().filter { it.first == userId }.first(userId to emptySet())
        ) { session, events, soltaVan, lookalikes, segments ->
            {
                // The script is loaded first, because the restore, event and user calls below run
                // inside it.
                engine.loadScript(script)
                // takeIf yields null when the repository holds another user's states, so states
                // never cross users.
                val storedStates = stateSyncQueryStates.get()?.takeIf { it.first == userId }?.second
                val legacyStates = eventSyncQueryStates.get()?.takeIf { it.first == userId }?.second
                engine.restoreQueryStates(storedStates.orEmpty())
                engine.processCachedEvents(events.map { it.toEvent() })
                // Legacy states are migrated only when this user has no state-sync states yet but
                // does have event-sync ones. Clearing eventSyncQueryStates afterwards stops the
                // migration from running again when the engine is rebuilt.
                if (storedStates == null && legacyStates != null) {
                    val migrated = legacyStates.mapValues { it.value.toStateSyncQueryState() }
                    engine.restoreLegacyState(migrated)
                    legacyStateHandler.persistLegacyState(userId, statesAdapter.toJson(migrated))
                    eventSyncQueryStates.set(null)
                }
                // The user goes in last, with the session id, alias data, segment ids and
                // lookalikes gathered by zip.
                engine.updateUser(userId, session.sessionId, soltaVan, segments.second, lookalikes)
            }
        }
            .observeOn(engine.scheduler)
            .doOnSuccess { init ->
                metricTracker.measureTime(init) { Metric.initialisationTaskDuration(it) }
                // After the setup has been measured, the first network state is awaited, and the
                // metric records whether the device was connected. ignoreElement turns the result
                // into completion.
                metricTracker.recordMemoryUsage()
            }
            .flatMap { networkConnectivityProvider.networkState().firstOrError() }
            .doOnSuccess { metricTracker.trackMetric(Metric.initialisationTotal(it != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED)) }
            .ignoreElement()

    /**
     * These streams run side by side until the engine is replaced. Session updates skip the first
     * distinct id, since initialise already passed that session to updateUser. updateData fires
     * each time the alias, lookalike or segment stream emits once all three have values, so its
     * first call resends data already passed to updateUser. thirdPartyEventTracker is seeded with
     * the stored query keys as integers for this user only.
     */
    private fun observe(engine: QueryEngine, userId: String): Completable =
        Completable.mergeArray(
            engine.queryStatesObservable
                .observeOn(Schedulers.io())
                .doOnNext { states ->
                    stateSyncQueryStates.set(states)
                    // set runs before onNext, so the repository is updated before subscribers of
                    // queryStates are notified.
                    queryStatesSubject.onNext(states)
                }
                .ignoreElements(),
            sessionIdProvider.observeSessions()
                .filter { it.userId == userId }
                .map(UserIdAndSessionId::sessionId)
                .distinctUntilChanged()
                .skip(1)
                .observeOn(engine.scheduler)
                .doOnNext { engine.updateSession(userId, it) }
                .ignoreElements(),
            Observables.combineLatest(
                aliasDataSource.observeSoltaVan(),
                lookalikeProvider.lookalikeData(),
                segmentEventProcessor.segmentStateStream().filter { it.first == userId }.map { it.second }
            )
                .observeOn(engine.scheduler)
                .doOnNext { (soltaVan, lookalikes, segments) -> engine.updateData(userId, soltaVan, lookalikes, segments) }
                .ignoreElements(),
            eventProcessor.process(engine, engine, engine),
            thirdPartyEventTracker.observeQuerySegments(
                userId to QueryStateMapper.keysAsIntegers(stateSyncQueryStates.get()?.takeIf { it.first == userId }?.second.orEmpty()),
                engine
            ),
            stateSyncer.synchronise(
                object : StateSyncEngine {
                    // Delegates to the current engine, so the delta is computed by the loaded
                    // script.
                    override fun calculateDelta(
                        queryState: Map<String, QueryState.StateSyncQueryState>,
                        lastSentState: Map<String, QueryState.StateSyncQueryState>
                    ): String = engine.calculateDelta(queryState, lastSentState)

                    // Serialises the fetched states to JSON and applies them with resetEnvironment
                    // set to true, returning the engine's external-state string.
                    override fun toSyncString(state: Map<String, QueryState.StateSyncQueryState>): String =
                        engine.updateExternalState(statesAdapter.toJson(state), true)
                },
                object : core.QueryStateProvider {
                    // Gives the syncer the engine's own query-state stream rather than
                    // queryStatesSubject.
                    override fun query() = engine.queryStatesObservable
                },
                engine
            )
        )
}
