/*
 * Runs query evaluation for one user at a time on a JavaScript query engine and publishes the
 * resulting query states as a stream. loadScript creates the query manager first. updateUser or
 * updateUserState then builds a UserState and runs initEngine, after which session, data and event
 * updates go through runOperation. Each operation returns a new UserState, which processResult
 * stores and whose query states it pushes into a subject that queryStatesObservable pairs with the
 * current user id. Every state-changing override is @Synchronized, so these steps never interleave
 * on one instance.
 */
package com.welredor.android.rhinoengine

import queryengine.JavaScriptNativeCallback
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.LookalikeModel
import com.welredor.android.engine.model.NativeEvent
import com.welredor.android.engine.model.QueryState.StateSyncQueryState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import queryengine.EngineCheck
import app.core.OutOfMemoryException
import app.core.QueryEngine
import app.core.RhinoEngineFactory
import app.errorreporting.ErrorReporter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.Logger
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import app.query.QueryStateMapper
import app.state.Environment2
import app.model.State
import app.state.InternalStateMap
import queryengine.JavaScriptQueryEngine
import queryengine.JavaScriptScript
import app.state.PartialEnvironment
import app.state.UserState

class RhinoEngine(
    moshi: Moshi,
    private val engineFactory: RhinoEngineFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    engineCheck: EngineCheck?
) : QueryEngine {
    private val eventsAdapter: JsonAdapter<List<Event>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Event::class.java
        )
    )
    /**
     * Converts the query-state map to and from JSON; toStateJson and fromStateJson use it to move
     * into and out of the engine's InternalStateMap.
     */
    private val queryStatesAdapter: JsonAdapter<Map<String, StateSyncQueryState>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            StateSyncQueryState::class.java
        )
    )

    private val environmentAdapter: JsonAdapter<Environment> = moshi.adapter(Environment::class.java)

    /**
     * Starts empty and is set to None while initEngine runs, so isCurrentUser rejects every user
     * id until an initialisation has finished.
     */
    private val userIdSubject = BehaviorSubject.createDefault(none<String>())
    /**
     * Holds the latest states from processResult; as a BehaviorSubject it replays the current map
     * to each new subscriber.
     */
    private val queryStatesSubject: BehaviorSubject<Map<String, StateSyncQueryState>> =
        BehaviorSubject.createDefault(emptyMap<String, StateSyncQueryState>())
    /**
     * switchMap drops the previous user's stream whenever the id changes, so states are never
     * paired with a stale id, and nothing is emitted while the id is None.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, StateSyncQueryState>>> =
        userIdSubject.switchMap { maybeUserId ->
            createQueryStateObservable(maybeUserId)
        }

    /**
     * Created by loadScript and cleared by close; runOperation and most overrides throw while it
     * is null.
     */
    private var queryManager: JavaScriptQueryEngine<Any>? = null
    /**
     * Built by the two user update methods and then replaced after every engine operation by
     * processResult.
     */
    private var userState: UserState? = null
    private val nativeCallback: JavaScriptNativeCallback<Any> = object : JavaScriptNativeCallback<Any> {}
    /**
     * Stored by processCachedEvents and replayed as native events only when initEngine calls init.
     */
    private var cachedEvents: List<Event> = emptyList()
    /**
     * Last values given to updateData or initEngine; updateData compares its input against these
     * three fields to skip a call with nothing new.
     */
    private var soltaVan: Map<String, List<String>>? = null
    private var lookalikeData: LookalikeData? = null
    private var segments: Set<String>? = null
    /**
     * Decoded in updateExternalState and passed to UserState.create by both user update methods.
     */
    private var customStates: Map<String, State> = emptyMap()
    /**
     * Set only by restoreQueryStates; updateUser throws while it is still null.
     */
    private var internalState: Map<String, StateSyncQueryState>? = null

    /**
     * With both a query manager and a user state, the engine applies the external state,
     * processResult stores the outcome, and customStates is decoded from the returned string. With
     * a query manager but no user state, customStates is decoded straight from externalState and
     * an empty string is returned. Without a query manager, result stays null and checkNotNull
     * throws.
     */
    @Synchronized
    override fun updateExternalState(externalState: String, resetEnvironment: Boolean): String {
        logger.d { "JAVASCRIPT: updateExternalState($externalState)" }
        var result: String? = null
        queryManager?.let {
            userState?.let {
                val updateQueryResult = queryManager!!.updateExternalState(
                    it,
                    externalState
                )
                val newResult = updateQueryResult.first
                result = updateQueryResult.second
                processResult(methodName = "updateExternalState", result = newResult)

                // updateUserState passes false because initEngine applies the full environment
                // right after.
                if (resetEnvironment) {
                    runOperation("updateEnvironment (externalState)") { e, us ->
                        e.updateEnvironment(us, PartialEnvironment())
                    }
                }

                customStates = Json.decodeFromString<Map<String, State>>(result!!)
            }

            // Reached when userState is null, which updateUserState arranges by clearing it just
            // before its call.
            if (result == null) {
                customStates = Json.decodeFromString<Map<String, State>>(externalState)
                result = ""
            }
        }

        return checkNotNull(result) { "Engine not initialised." }
    }

    @Synchronized
    override fun loadScript(script: String) {
        // The script arrives as JSON and is decoded with kotlinx.serialization. Replacing the
        // query manager leaves userState as it was.
        val jsScript = Json.decodeFromString<JavaScriptScript>(script)
        queryManager = JavaScriptQueryEngine.create(
            script = jsScript,
            jsNativeCallbacks = nativeCallback
        )
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String) {
        // Updates for any user other than the one last initialised are dropped silently, including
        // every call made while initEngine has the id cleared.
        if (!isCurrentUser(userId)) return
        logger.d { "JAVASCRIPT: updateSession" }
        runOperation("updateSession") { e, us ->
            e.updateEnvironment(us, PartialEnvironment(sessionId = sessionId))
        }
    }

    @Synchronized
    override fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ) {
        if (!isCurrentUser(userId)) return
        // The maps and the set are compared by content, so an equal map or set passed in a new
        // instance counts as unchanged.
        if (thirdParty == this.soltaVan &&
            lookalike == this.lookalikeData &&
            segments == this.segments
        ) {
            return // Nothing has changed
        }

        this.soltaVan = thirdParty
        this.lookalikeData = lookalike
        this.segments = segments

        logger.d { "JAVASCRIPT: updateData(userId = $userId, segments = $segments" }
        runOperation("updateData") { e, us ->
            e.updateEnvironment(
                us,
                createEnvironment(thirdParty, lookalike, segments)
            )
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
        logger.d { "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId)" }
        // loadScript must have run before this.
        val qm = queryManager ?: throw IllegalStateException("Engine not initialized")
        // Keeps only the stored states whose keys are query ids of the current script. This throws
        // if restoreQueryStates was never called.
        val internalStateCorrectedRootKeys = internalState?.filterKeys { qm.allQueryIds().contains(it) }
            ?: throw IllegalStateException("Internal state is null")
        // For example, stored keys {"a", "b"} with script query ids {"a"} leave only "a" to seed
        // the new user state.
        val internalStateJson = toStateJson(internalStateCorrectedRootKeys)

        // The clock reads System.currentTimeMillis; initEngine then applies the session and the
        // environment.
        userState = UserState.create(
            internalStateJson,
            customStates,
            Environment2.create { System.currentTimeMillis() }
        )

        initEngine(
            jsEngine = qm,
            userId = userId,
            sessionId = sessionId,
            soltaVan = thirdParty,
            segments = segments,
            lookalikeData = lookalike
        )
        logger.d { "JAVASCRIPT: updateScript($sessionId) end" }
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
        logger.d { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }

        val qm = queryManager ?: throw IllegalStateException("Engine not initialized")

        // Clears the cached events and stored query states, so init replays no events and the new
        // user starts with empty query states.
        processCachedEvents(emptyList())
        restoreQueryStates(emptyMap())
        // With no user state, the next call only decodes externalQueryState into customStates and
        // runs no engine operation.
        userState = null
        updateExternalState(externalQueryState, false)
        userState = UserState.create(
            toStateJson(emptyMap()),
            customStates,
            Environment2.create { System.currentTimeMillis() }
        )

        initEngine(
            jsEngine = qm,
            userId = userId,
            sessionId = sessionId,
            soltaVan = thirdParty,
            segments = segments,
            lookalikeData = lookalike
        )
        logger.d { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    @Synchronized
    override fun updateSessionData(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
    }

    @Synchronized
    override fun getStateSyncState(): Pair<Map<String, StateSyncQueryState>, String?> =
        emptyMap<String, StateSyncQueryState>() to ""

    @Synchronized
    override fun restoreQueryStates(internal: Map<String, StateSyncQueryState>) {
        internalState = internal
    }

    @Synchronized
    override fun restoreLegacyState(legacyState: Map<String, StateSyncQueryState>) {}

    /**
     * Both maps are serialised to InternalStateMap before the engine computes the delta string. An
     * OutOfMemoryError from the engine is rethrown wrapped in OutOfMemoryException. A missing
     * query manager raises an IllegalStateException, which is not caught here.
     */
    @Synchronized
    override fun calculateDelta(
        queryState: Map<String, StateSyncQueryState>,
        lastSentState: Map<String, StateSyncQueryState>
    ): String {
        logger.d { "JAVASCRIPT: calculateDelta($queryState, $lastSentState)" }
        try {
            return queryManager?.calculateDelta(
                toStateJson(queryState),
                toStateJson(lastSentState)
            ) ?: error("Engine not initialised.")
        } catch (e: OutOfMemoryError) {
            throw OutOfMemoryException(e)
        }
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }
        // Each event goes through toNativeEvent, so a time string that fails to parse becomes 0.
        runOperation("processEvents") { e, us ->
            e.processNativeEvents(
                us,
                events.map { toNativeEvent(it) }
            )
        }
    }

    @Synchronized
    override fun processCachedEvents(cachedEvents: List<Event>) {
        this.cachedEvents = cachedEvents
    }

    /**
     * Pairs each emission's user id with QueryStateMapper.keysAsIntegers applied to its state map,
     * so it emits exactly when queryStatesObservable does.
     */
    override fun observeSegments(): Observable<Pair<String, List<Int>>> {
        return queryStatesObservable.map {
            it.first to QueryStateMapper.keysAsIntegers(it.second)
        }
    }

    /**
     * Read from the factory on every access rather than stored.
     */
    override val scheduler: Scheduler get() = engineFactory.scheduler()

    @Synchronized
    override fun close() {
        // Afterwards, engine operations throw until loadScript creates a new query manager.
        queryManager = null
    }

    /**
     * None yields an empty stream. Some pairs each map from queryStatesSubject with that id, and
     * distinctUntilChanged drops a pair equal to the one before.
     */
    private fun createQueryStateObservable(
        maybeUserId: Option<String>
    ): Observable<Pair<String, Map<String, StateSyncQueryState>>> =
        when (maybeUserId) {
            is None -> Observable.empty()
            is Some -> {
                val userId = maybeUserId.value
                queryStatesSubject.map { userId to it }
                    .distinctUntilChanged()
            }
        }

    private fun isCurrentUser(userId: String): Boolean = userIdSubject.value?.orNull() == userId

    /**
     * Makes a round trip through a JSON string: Moshi writes the map and InternalStateMap parses
     * it.
     */
    private fun toStateJson(input: Map<String, StateSyncQueryState>): InternalStateMap =
        InternalStateMap.fromJson(queryStatesAdapter.toJson(input))

    /**
     * A null parse result falls back to an empty map.
     */
    private fun fromStateJson(input: InternalStateMap): Map<String, StateSyncQueryState> =
        queryStatesAdapter.fromJson(input.toJson()) ?: mapOf()

    /**
     * Order matters here. Clearing the id and the states first switches subscribers to an empty
     * stream and makes isCurrentUser reject updates during setup. Setting the id last lets the
     * BehaviorSubject hand subscribers the states produced after the environment update.
     */
    private fun initEngine(
        jsEngine: JavaScriptQueryEngine<Any>,
        userId: String,
        sessionId: String,
        soltaVan: Map<String, List<String>>,
        segments: Set<String>,
        lookalikeData: LookalikeData
    ) {
        // Clear the userId and query states before initialisation
        userIdSubject.onNext(None)
        queryStatesSubject.onNext(emptyMap())
        runOperation("init") { _, us ->
            jsEngine.init(
                us,
                sessionId,
                cachedEvents.map { toNativeEvent(it) }
            )
        }
        this.soltaVan = soltaVan
        this.lookalikeData = lookalikeData
        // The stored segments also include every query id of the loaded script, while the
        // environment below receives only the segments passed in.
        this.segments = segments union (queryManager?.allQueryIds() ?: emptySet())
        runOperation("updateEnvironment (init)") { e, us ->
            e.updateEnvironment(
                us,
                createEnvironment(soltaVan, lookalikeData, segments)
            )
        }

        userIdSubject.onNext(Some(userId))
    }

    /**
     * Example: soltaVan {"x": ["s1", "s2"]} with segments {"p"} gives segments {"x": {"s1": true,
     * "s2": true}, "1p": {"p": true}}.
     */
    private fun createEnvironment(
        soltaVan: Map<String, List<String>>,
        lookalikeData: LookalikeData,
        segments: Set<String>
    ): PartialEnvironment {
        return PartialEnvironment(
            segments = soltaVan.mapValues { it.value.associate { it to true } }
                .toMutableMap()
                .apply {
                    // Runs after the copied entries, so it replaces any soltaVan entry keyed "1p".
                    put("1p", segments.associate { it to true })
                },
            lookalikeModels = lookalikeData.toLookalikeMap()
        )
    }

    /**
     * Engine changes pass through here so that each result reaches processResult, which swaps in
     * the new user state.
     */
    private fun runOperation(
        opName: String,
        function: (JavaScriptQueryEngine<Any>, UserState) -> JavaScriptQueryEngine.JavaScriptOperationResult
    ) {
        val localQueryManager =
            queryManager ?: throw IllegalStateException("Query manager is null")
        // Operations need both loadScript and a user update to have run first.
        val localUserState = userState ?: throw IllegalStateException("User state is null")
        val result = function(localQueryManager, localUserState)
        println("Operation: $opName")
        println("result: $result")

        processResult(opName, result)
    }

    /**
     * The returned user state is stored before the errors are examined, so it is applied even when
     * errors exist. Each error is logged on its own and reported once as a newline-joined message.
     */
    private fun processResult(
        methodName: String,
        result: JavaScriptQueryEngine.JavaScriptOperationResult
    ) {
        userState = result.userState

        result.errors.forEach { logger.e { "Got error ($methodName): $it" } }

        if (result.errors.isNotEmpty()) {
            errorReporter.report(message = result.errors.joinToString("\n"))
        }

        // Publishing here drives queryStatesObservable after every operation.
        queryStatesSubject.onNext(fromStateJson(result.userState.toInternalStateMap()))
    }

    private fun toNativeEvent(event: Event) =
        NativeEvent(
            name = event.name,
            properties = event.properties,
            time = DateAdapter.fromDateString(event.time)?.time ?: 0L,
            viewId = event.viewId,
            sessionId = event.sessionId
        )

    /**
     * associateBy keeps the last model when two share an id; each id maps to a single "1p" entry
     * holding that model's weights.
     */
    private fun LookalikeData.toLookalikeMap() = models.associateBy(
        keySelector = LookalikeModel::id,
        valueTransform = { mapOf("1p" to it.weights) }
    )
}
