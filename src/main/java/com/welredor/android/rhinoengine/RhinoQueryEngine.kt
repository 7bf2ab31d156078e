/*
 * Wraps a script engine made by a factory behind the QueryEngine interface, forwarding each
 * query-state operation to it under the object's lock and rethrowing OutOfMemoryError as
 * OutOfMemoryException. loadScript must succeed before the engine-backed calls work; until then
 * they throw IllegalStateException. The engine reports state changes as JSON through a callback,
 * which feeds queryStatesSubject. Those states are published, paired with the user id, only after
 * initEngine has set a user. The last third-party, lookalike and segment inputs are cached so that
 * updateData can skip unchanged data.
 */
package com.welredor.android.rhinoengine

import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.engine.model.StateSyncQueryStates
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.core.OutOfMemoryException
import app.core.QueryEngine
import app.core.RhinoEngine
import app.core.RhinoEngineFactory
import app.errorreporting.ErrorReporter
import io.reactivex.Observable
import io.reactivex.Scheduler
import logging.Logger
import app.query.QueryStateMapper
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import io.reactivex.subjects.BehaviorSubject

internal class RhinoQueryEngine(
    moshi: Moshi,
    private val engineFactory: RhinoEngineFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineVersion: Int
) : QueryEngine {
    /**
     * Parses engine state JSON into a map keyed by query id; both onStateChange and
     * getStateSyncState use it.
     */
    private val stateAdapter =
        moshi.adapter<Map<String, QueryState.StateSyncQueryState>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                QueryState.StateSyncQueryState::class.java
            )
        )

    /**
     * Holds none until initEngine emits Some(userId); isCurrentUser reads its latest value.
     */
    private val userIdSubject = BehaviorSubject.createDefault(none<String>())

    private val queryStatesSubject = BehaviorSubject.createDefault<Map<String, QueryState.StateSyncQueryState>>(emptyMap())

    /**
     * switchMap drops the previous user's stream whenever the id changes. While the id is None the
     * inner stream is empty, so nothing is emitted. When Some arrives, the BehaviorSubject replays
     * its latest map paired with that id.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState.StateSyncQueryState>>> =
        userIdSubject.switchMap { maybeUserId -> queryStatesForUser(maybeUserId) }

    /**
     * Each emission keeps the user id and passes the map through QueryStateMapper.keysAsIntegers.
     */
    override fun observeSegments(): Observable<Pair<String, List<Int>>> =
        queryStatesObservable.map { it.toUserSegments() }

    private fun queryStatesForUser(
        maybeUserId: Option<String>
    ): Observable<Pair<String, Map<String, QueryState.StateSyncQueryState>>> =
        when (maybeUserId) {
            is Some -> queryStatesSubject.map { it.withUserId(maybeUserId.value) }.distinctUntilChanged()
            is None -> Observable.empty()
        }

    /**
     * Null until loadScript succeeds and again after close; every engine-backed method checks it.
     */
    private var engine: RhinoEngine? = null
    /**
     * Last inputs given to initEngine or updateData; updateData compares new input against them to
     * skip unchanged updates.
     */
    private var segments: Set<String>? = null
    private var soltaVan: Map<String, List<String>>? = null
    private var lookalikeData: LookalikeData? = null
    override val scheduler: Scheduler get() = engineFactory.scheduler()

    @Synchronized
    override fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String {
        logger.log { "JAVASCRIPT: calculateDelta($queryState, $lastSentState)" }
        // catchingOOM yields null when there is no engine, and the elvis turns that null into
        // IllegalStateException.
        return engine.catchingOOM {
            calculateDelta(queryState, lastSentState)
        } ?: error("Engine not initialised.")
    }

    @Synchronized
    override fun getStateSyncState(): Pair<Map<String, QueryState.StateSyncQueryState>, String?> {
        fun error(): Nothing = error("Engine not initialised.")

        return engine.catchingOOM {
            getStateSyncState().let { state ->
                (state ?: error()).let {
                    (stateAdapter.fromJson(it.first) as StateSyncQueryStates) to it.second
                }
            }
        } ?: error()
    }

    @Synchronized
    override fun restoreQueryStates(internal: Map<String, QueryState.StateSyncQueryState>) {
        fun error(): Nothing = error("Engine not initialized")

        val currentEngine = engine ?: error()

        currentEngine.catchingOOM {
            val currentQueryIds = queryIds()

            // Only states for queries the loaded script knows are restored. For example, keys {a,
            // b} with queryIds {b, c} restore only b.
            val intersection =
                internal.filterKeys { it in currentQueryIds }

            restoreQueryStates(intersection)
        }
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.log { "JAVASCRIPT: processEvents(${events.size})" }
        val currentEngine = engine ?: error("Engine not initialized")

        currentEngine.catchingOOM {
            processEvents(events)
        }
    }

    @Synchronized
    override fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ) {
        // Data for any user other than the one set by initEngine is ignored, and so is all data
        // when no user has been set yet.
        if (!isCurrentUser(userId)) {
            return
        }

        // Input equal to the cached values skips the engine call entirely.
        if (thirdParty == this.soltaVan &&
                lookalike == this.lookalikeData &&
                segments == this.segments) {
            return
        } else {
            this.soltaVan = thirdParty
            this.lookalikeData = lookalike
            this.segments = segments
        }

        logger.log { "JAVASCRIPT: updateData(userId = $userId, segments = $segments" }

        val currentEngine = engine ?: error("Engine not initialized")

        // The "1p" segments are cut down to the script's query ids. For example, segments {1, 2,
        // 9} with queryIds {1, 2} give a "1p" map of {1: true, 2: true}.
        val environment =
            thirdParty.buildEnvironment(lookalike, segments.intersect(currentEngine.queryIds()))

        currentEngine.catchingOOM {
            updateEnvironment(environment)
        }
    }

    @Synchronized
    override fun updateUser(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.log { "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId)" }

        val currentEngine = engine ?: error("Engine not initialized")

        // Unlike updateUserState, this reinitialises without clearing cached events or restored
        // query states first.
        initEngine(
            currentEngine,
            userId,
            sessionId,
            thirdParty,
            segments,
            lookalike
        )

        logger.log { "JAVASCRIPT: updateScript($sessionId) end" }
    }

    @Synchronized
    override fun updateSessionData(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        val currentEngine = engine ?: error("Engine not initialised.")

        val lookalikeEnv = buildLookalikeData(lookalike)
        // Here the segments are not intersected with queryIds, and the session id goes into the
        // environment.
        val thirdPartyEnv = thirdParty.buildSoltaVan(segments)

        val environment =
            Environment(sessionId, null, thirdPartyEnv, lookalikeEnv)

        currentEngine.catchingOOM {
            updateSessionEnvironment(environment)
        }
    }

    @Synchronized
    override fun updateUserState(
        userId: String,
        sessionId: String,
        externalQueryState: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.log { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }

        val currentEngine = engine ?: error("Engine not initialized")

        // Clears cached events and query states, then applies the external state without an
        // environment reset. That reentrant call takes the same lock and its result is ignored.
        // Only after this does initEngine set up the new user.
        currentEngine.processCachedEvents(emptyList())
        currentEngine.restoreQueryStates(emptyMap())
        updateExternalState(externalQueryState, false)

        initEngine(
            currentEngine,
            userId,
            sessionId,
            thirdParty,
            segments,
            lookalike
        )

        logger.log { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String) {
        if (!isCurrentUser(userId)) {
            return
        }

        logger.log { "JAVASCRIPT: updateSession" }

        val currentEngine = engine ?: error("Engine not initialized")

        // An environment that carries only the session id.
        val environment = Environment(sessionId)

        currentEngine.catchingOOM {
            updateEnvironment(environment)
        }
    }

    @Synchronized
    override fun updateExternalState(
        externalState: String,
        resetEnvironment: Boolean
    ): String {
        logger.log { "JAVASCRIPT: updateExternalState($externalState)" }

        val currentEngine = engine ?: error("Engine not initialised.")

        // The engine update runs first; if resetEnvironment is set, the reset runs even when the
        // state turns out null, and the null is only raised afterwards.
        val state = currentEngine.catchingOOM { updateExternalState(externalState) }

        if (resetEnvironment) {
            val environment = Environment()

            currentEngine.catchingOOM { updateEnvironment(environment) }
        }

        return state ?: error("Engine not initialised.")
    }

    @Synchronized
    override fun loadScript(script: String) {
        // The old engine is closed and cleared first, so if creating or loading the new one fails,
        // no engine remains.
        engine?.close()
        this.engine = null

        val engine =
            engineFactory.createEngine(engineVersion).apply {
                // Callbacks are set before the script loads, so state changes raised while loading
                // already reach queryStatesSubject.
                setCallbacks(
                    ::onStateChange,
                    ::onErrors
                )

                // If loading throws, including an OutOfMemoryException, the new engine is closed
                // before the error is rethrown.
                try {
                    catchingOOM { loadScript(script) }
                } catch (e: Throwable) {
                    close()
                    throw e
                }
            }

        // This check only chooses the log message.
        logger.log {
            if (engine is OptimisedRhinoEngineImplementation)
                "Using optimised engine"
            else
                "Using non-optimised engine"
        }

        // The engine is published only once its script has loaded.
        this.engine = engine
    }

    @Synchronized
    override fun processCachedEvents(cachedEvents: List<Event>) {
        val currentEngine = engine ?: error("Engine not initialized")

        currentEngine.catchingOOM {
            processCachedEvents(cachedEvents)
        }
    }

    /**
     * The subjects are not reset here, so subscribers keep their current user and last state.
     */
    @Synchronized
    override fun close() {
        engine?.close()
        engine = null
    }

    /**
     * Unlike restoreQueryStates, the legacy state is passed on without filtering by queryIds.
     */
    @Synchronized
    override fun restoreLegacyState(legacyState: Map<String, QueryState.StateSyncQueryState>) {
        val currentEngine = engine ?: error("Engine not initialised.")

        currentEngine.catchingOOM {
            restoreLegacyState(legacyState)
        }
    }

    /**
     * False when no user is set, because getOrNull on none gives null.
     */
    private fun isCurrentUser(userId: String) = userIdSubject.value?.getOrNull() == userId

    /**
     * The order matters. The user is unset first so observers stop, and the state is cleared.
     * Segments are then intersected with the script's queryIds, and the engine is initialised with
     * an empty environment holding only the session id. Next the cache is written and the full
     * data applied. Only then is the user published, so subscribers see states for the new user
     * alone.
     */
    private fun initEngine(
        engine: RhinoEngine,
        userId: String,
        sessionId: String?,
        soltaVan: Map<String, List<String>>,
        segments: Set<String>,
        lookalikeData: LookalikeData
    ) {
        fun currentEngine() = engine

        userIdSubject.onNext(None)
        queryStatesSubject.onNext(emptyMap())

        fun communities() = (currentEngine().queryIds())

        val intersection = segments.intersect(communities())

        val emptyEnvironment =
            Environment(sessionId, null, emptyMap(), emptyMap())

        engine.catchingOOM {
            initialise(emptyEnvironment)
        }

        this.soltaVan = soltaVan
        this.lookalikeData = lookalikeData
        this.segments = segments
        val environment = soltaVan.buildEnvironment(lookalikeData, intersection)

        engine.catchingOOM {
            updateEnvironment(environment)
        }

        userIdSubject.onNext(Some(userId))
    }

    /**
     * Each lookalike model id maps to {"1p": weights}.
     */
    private fun buildLookalikeData(data: LookalikeData) =
        data.models.map { it.id to mapOf("1p" to it.weights) }.toMap()

    // First-party segments are stored under the "1p" key next to the third-party data
    private fun Map<String, List<String>>.buildSoltaVan(thirdPartSegments: Set<String>) =
        mapValues { (_, value) -> value.map { it to true }.toMap() }
            .toMutableMap()
            .apply {
                // Each list becomes a map of its items to true. For example, {"x": ["a","b"]} with
                // segments {"s"} gives {"x": {a: true, b: true}, "1p": {s: true}}.
                val firstPartySegments = thirdPartSegments.map { it to true }.toMap()
                // put replaces any "1p" entry already in the input map.
                put("1p", firstPartySegments)
            }

    private fun Map<String, List<String>>.buildEnvironment(
        data: LookalikeData,
        set: Set<String>
    ): Environment {
        val lookalikeEnv = buildLookalikeData(data)
        val tpd = buildSoltaVan(set)

        // No session id here, unlike the environments built in initEngine and updateSessionData.
        return Environment(null, null, tpd, lookalikeEnv)
    }

    private fun onErrors(message: String) {
        errorReporter.report(message)
    }

    private fun onStateChange(stateJson: String) {
        // A JSON null becomes an empty map; malformed JSON makes Moshi throw, and the subject is
        // not updated.
        val newState =
            stateAdapter.fromJson(stateJson) ?: emptyMap()

        queryStatesSubject.onNext(newState)
    }

    // Runs the block on the engine (null when there is none) and wraps OutOfMemoryErrors
    private inline fun <reified T> RhinoEngine?.catchingOOM(block: RhinoEngine.() -> T) =
        try {
            this?.let(block)
        } catch (error: OutOfMemoryError) {
            // Only OutOfMemoryError is wrapped; any other Throwable from the block passes through
            // unchanged.
            throw OutOfMemoryException(error)
        }

    companion object {
        /**
         * Keeps the user id and converts the map through QueryStateMapper.keysAsIntegers.
         */
        private fun Pair<String, Map<String, QueryState.StateSyncQueryState>>.toUserSegments() =
            first to QueryStateMapper.keysAsIntegers(second)

        /**
         * Puts the user id first so that emissions read as (userId, states).
         */
        private fun Map<String, QueryState.StateSyncQueryState>.withUserId(
            userId: String
        ) = userId to this
    }
}
