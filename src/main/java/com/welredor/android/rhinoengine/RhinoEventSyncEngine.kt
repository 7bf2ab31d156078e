/*
 * Runs query scripts in a Rhino JavaScript engine over a user's events and publishes each query's
 * state as Rx streams. updateScript builds and loads a fresh engine, then initialize calls the
 * script's init, process_events and update_environment functions, each by evaluating a call string
 * whose arguments are JSON from the Moshi adapters; only after that succeeds does the new engine
 * replace the old one. The script reports state through onStateChange, which merges partial JSON
 * into queryStateSubject. userIdSubject gates output: it holds None while initialize runs and the
 * user afterwards, and switchMap pairs every state map with that user.
 */
package com.welredor.android.rhinoengine

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.core.Engine
import app.core.EngineException
import app.core.OutOfMemoryException
import app.core.RhinoEngine
import app.core.RhinoEngineFactory
import app.errorreporting.ErrorReporter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.max
import logging.Logger
import app.query.QueryStateMapper

/**
 * [Engine] backed by a [RhinoEngine]; all engine calls are synchronized.
 */
internal class RhinoEventSyncEngine(
    moshi: Moshi,
    private val engineFactory: RhinoEngineFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
) : Engine {
    /**
     * Null until updateScript succeeds and again after close; updateData, updateUser,
     * updateSession and processEvents throw IllegalStateException while it is null.
     */
    private var engine: RhinoEngine? = null
    /**
     * Last values sent to update_environment, which updateData compares against to skip repeated
     * calls; segments holds the set after filtering by the script's query ids.
     */
    private var thirdParty: Map<String, List<String>>? = null
    private var lookalike: LookalikeData? = null
    private var segments: Set<String>? = null

    private val environmentAdapter = moshi.adapter(Environment::class.java)

    init {
        // Runs once per instance, before updateScript can call createEngine.
        engineFactory.prepare()
    }

    private val eventsAdapter = moshi.adapter<List<Event>>(
        Types.newParameterizedType(
            List::class.java,
            Event::class.java
        )
    )
    private val queryStateAdapter = moshi.adapter<Map<String, QueryState.EventSyncQueryState>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            QueryState.EventSyncQueryState::class.java
        )
    )

    /**
     * None means no active user, so queryStatesObservable emits nothing.
     */
    private val userIdSubject: BehaviorSubject<Option<String>> = BehaviorSubject.createDefault(None)
    private val queryStateSubject: BehaviorSubject<Map<String, QueryState.EventSyncQueryState>> =
        BehaviorSubject.createDefault(emptyMap())
    /**
     * switchMap drops the previous user's subscription on every new id; re-subscribing to
     * queryStateSubject replays its latest map at once, paired with the new id.
     */
    private val queryStatesObservable =
        userIdSubject.switchMap { userStateObservable(it) }

    override val scheduler: Scheduler get() = engineFactory.scheduler()

    override fun observeQueryStates(): Observable<Pair<String, Map<String, QueryState.EventSyncQueryState>>> =
        queryStatesObservable

    /**
     * Each emission keeps the user id and turns the state map's keys into integers through
     * QueryStateMapper.
     */
    override fun observeSegments(): Observable<Pair<String, List<Int>>> =
        observeQueryStates().map(::copyStateMap)

    @Synchronized
    override fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>,
    ) {
        // Calls for a user other than the current one, or made while initialize has the user set
        // to None, are ignored.
        if (!isCurrentUser(userId)) return
        if (thirdParty == this.thirdParty &&
            lookalike == this.lookalike &&
            segments == this.segments
        ) {
            return
        }
        val engine = engine ?: throw IllegalStateException("Engine not initialized")
        // Segments the script has no query for are dropped: with segments {"1","7"} and query ids
        // {"1","2"} only {"1"} is kept.
        val validSegments = segments.intersect(queryIds(engine))

        this.thirdParty = thirdParty
        this.lookalike = lookalike
        this.segments = validSegments
        logger.d { "JAVASCRIPT: updateData(userId = $userId, segments = $segments" }

        updateEnvironment(engine, buildEnvironment(thirdParty, lookalike, validSegments))
    }

    @Synchronized
    override fun updateUser(
        userId: String,
        sessionId: String,
        cachedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int,
    ) {
        logger.d { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }
        val engine = engine ?: throw IllegalStateException("Engine not initialized")
        // Reuses the current engine, but passes an empty query state and no unprocessed events, so
        // the script restarts from cached events alone.
        initialize(
            engine, userId, sessionId, emptyMap(), cachedEvents, emptyList(),
            thirdParty, segments, lookalike, maxCachedEvents
        )
        logger.d { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String, events: List<Event>) {
        if (!isCurrentUser(userId)) return
        logger.d { "JAVASCRIPT: updateSession" }
        val engine = engine ?: throw IllegalStateException("Engine not initialized")
        sendEvents(engine, events)
        // Only the session id is set in this environment.
        val updateEnvironment = Environment(sessionId = sessionId)
        updateEnvironment(engine, updateEnvironment)
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }
        val engine = engine ?: throw IllegalStateException("Engine not initialized")
        sendEvents(engine, events)
    }

    @Synchronized
    override fun updateScript(
        userId: String,
        sessionId: String,
        script: String,
        queryState: Map<String, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int,
    ) {
        logger.d {
            "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId, " +
                "cachedEvents = ${cachedEvents.size}, unprocessedEvents = ${unprocessedEvents.size}, " +
                "maxCachedEvents = $maxCachedEvents)"
        }
        // The new engine is kept separate so the current one stays in place if loading or
        // initializing fails.
        val engine = engineFactory.createEngine(0)

        try {
            // Callbacks are set before the script runs so state changes reported during init
            // already reach queryStateSubject.
            engine.setCallbacks(::onStateChange, ::onErrors)

            // Load the engine script
            try {
                engine.evaluate(script)
            } catch (e: OutOfMemoryError) {
                throw OutOfMemoryException(e)
            }

            initialize(
                engine, userId, sessionId, queryState, cachedEvents, unprocessedEvents,
                thirdParty, segments, lookalike, maxCachedEvents
            )
        } catch (e: Throwable) {
            // The failed engine is closed and this.engine is left unchanged; initialize may
            // already have set the user to None and replaced the state map.
            engine.close()
            throw e
        }

        // The old engine is closed only once the new one is fully initialized.
        this.engine?.close()
        this.engine = engine
        logger.d { "JAVASCRIPT: updateScript($sessionId) end" }
    }

    @Synchronized
    override fun close() {
        engine?.close()
        engine = null
    }

    private fun userStateObservable(maybeUserId: Option<String>): Observable<Pair<String, Map<String, QueryState.EventSyncQueryState>>> {
        // distinctUntilChanged suppresses a pair equal to the one just emitted, such as the same
        // map replayed for the same user.
        return when (maybeUserId) {
            is None -> Observable.empty()
            is Some -> queryStateSubject
                .map { pairWithUser(maybeUserId.value, it) }
                .distinctUntilChanged()
        }
    }

    private fun pairWithUser(
        userId: String,
        map: Map<String, QueryState.EventSyncQueryState>,
    ): Pair<String, Map<String, QueryState.EventSyncQueryState>> {
        return userId to map
    }

    private fun copyStateMap(pair: Pair<String, Map<String, QueryState.EventSyncQueryState>>): Pair<String, List<Int>> {
        val userId = pair.first
        val stateMap = pair.second
        return userId to QueryStateMapper.keysAsIntegers(stateMap)
    }

    @Suppress("UNCHECKED_CAST")
    private fun queryIds(engine: RhinoEngine): Set<String> {
        try {
            // query_ids() must return a list whose elements are all strings; any other result,
            // null included, throws IllegalArgumentException, and an empty list gives an empty
            // set.
            val result = runScript(engine, "query_ids()")
            return (result as? List<*>)
                .toOption()
                .flatMap {
                    if (it.all { elem -> elem is String }) Some(it as List<String>) else None
                }
                .map { it.toSet() }
                .getOrElse {
                    throw IllegalArgumentException(
                        "queryIds is returning an incorrect type: $result"
                    )
                }
        } catch (e: OutOfMemoryError) {
            throw OutOfMemoryException(e)
        }
    }

    private fun initialize(
        engine: RhinoEngine,
        userId: String,
        sessionId: String,
        queryState: Map<String, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int,
    ) {
        // Hides the user while the engine is rebuilt, so the previous user's id is never paired
        // with the new state.
        userIdSubject.onNext(None)

        val availableQueries = queryIds(engine)

        // Make sure to only send queries & segments that are available in the script
        val availableQueryState = queryState
            .filterKeys { availableQueries.contains(it) }
        // The segments are filtered here too, and the kept set is stored below.
        val validSegments = segments.intersect(availableQueries)

        // Act as if we get a state change initially
        queryStateSubject.onNext(availableQueryState)

        // Initialise the engine
        runInit(
            engine,
            availableQueryState,
            Environment(sessionId = sessionId, segments = emptyMap(), lookalikeModels = emptyMap()),
            cachedEvents
                .takeLast(max(maxCachedEvents + ENGINE_MAX_EVENTS - unprocessedEvents.size, 0))
        )

        // The cached events given to init were trimmed to leave room for these: with
        // maxCachedEvents 500 and 200 unprocessed events, takeLast(500 + 1000 - 200) keeps the
        // last 1300, and max with 0 stops the count going negative when unprocessed events exceed
        // the budget.
        if (unprocessedEvents.isNotEmpty()) {
            sendEvents(engine, unprocessedEvents)
        }

        // Stored only after the engine has received them, so later updateData calls compare
        // against what the script holds.
        this.thirdParty = thirdParty
        this.lookalike = lookalike
        this.segments = validSegments

        updateEnvironment(
            engine,
            buildEnvironment(
                thirdParty,
                lookalike,
                validSegments
            )
        )

        // Publishing the user last makes switchMap emit the latest state map paired with this
        // user.
        userIdSubject.onNext(Some(userId))
    }

    private fun runInit(
        engine: RhinoEngine,
        queryState: Map<String, QueryState.EventSyncQueryState>,
        environment: Environment,
        events: List<Event>,
    ) {
        try {
            val qsJson = queryStateAdapter.toJson(queryState)
            val envJson = environmentAdapter.toJson(environment)
            val eventsJson = eventsAdapter.toJson(events)
            // The arguments go in as query state, environment and events; this environment has
            // empty segments and lookalike models, and the real ones follow through
            // updateEnvironment.
            val call = "init($qsJson,$envJson,$eventsJson)"

            runScript(engine, call)
        } catch (e: OutOfMemoryError) {
            throw OutOfMemoryException(e)
        }
    }

    private fun buildEnvironment(
        thirdParty: Map<String, List<String>>,
        lookalie: LookalikeData,
        segments: Set<String>,
    ): Environment {
        // Every list becomes a map of value to true: third-party {"x": ["a","b"]} and segments
        // {"s1"} give {"x": {"a": true, "b": true}, "1p": {"s1": true}}.
        val directSegments = segments.map { it to true }.toMap()
        val thirdPartyTargeting = thirdParty
            .mapValues { (_, value) -> value.map { it to true }.toMap() }
            .toMutableMap()

        // The first-party set is written last, so it replaces any third-party entry that is also
        // keyed "1p".
        thirdPartyTargeting["1p"] = directSegments

        // Each lookalike model id maps to {"1p": its weights}.
        val lookalikeMap = lookalie.models
            .associate { it.id to mapOf("1p" to it.weights) }

        return Environment(
            segments = thirdPartyTargeting,
            lookalikeModels = lookalikeMap,
        )
    }

    private fun sendEvents(engine: RhinoEngine, events: List<Event>) {
        try {
            val json = eventsAdapter.toJson(events)
            val query = "process_events($json)"
            runScript(engine, query)
        } catch (e: OutOfMemoryError) {
            throw OutOfMemoryException(e)
        }
    }

    private fun updateEnvironment(engine: RhinoEngine, environment: Environment) {
        try {
            val json = environmentAdapter.toJson(environment)
            val query = "update_environment($json)"

            runScript(engine, query)
        } catch (e: OutOfMemoryError) {
            throw OutOfMemoryException(e)
        }
    }

    @Throws(EngineException::class)
    private fun runScript(engine: RhinoEngine, script: String): Any {
        logger.d { "JAVASCRIPT: $script" }
        try {
            // Any Throwable from evaluate, OutOfMemoryError included, becomes EngineException, so
            // the OutOfMemoryError catches in callers only see errors raised outside this call,
            // such as during JSON serialization.
            return engine.evaluate(script)
        } catch (e: Throwable) {
            throw EngineException(script, e)
        }
    }

    private fun onErrors(error: String) {
        // Error strings reported by the script are passed on to the error reporter.
        errorReporter.report(error)
    }

    private fun onStateChange(json: String) {
        // The subject was created with a default value, so first returns its current map at once;
        // updates may be partial and overwrite only the keys they carry, so {"1": a} merged with
        // {"2": b} gives both.
        val current = queryStateSubject.first(emptyMap()).blockingGet().toMutableMap()

        val update: Map<String, QueryState.EventSyncQueryState> =
            queryStateAdapter.fromJson(json) ?: emptyMap()

        current.putAll(update)

        queryStateSubject.onNext(current)
    }

    private fun isCurrentUser(userId: String): Boolean {
        // False when there is no value or the value is None.
        return userIdSubject.value?.getOrNull() == userId
    }

    private companion object {
        /**
         * Used only in initialize, as part of the limit on how many cached events init receives.
         */
        const val ENGINE_MAX_EVENTS = 1000
    }
}
