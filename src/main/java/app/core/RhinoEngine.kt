package app.core

import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.QueryState

/**
 * A script runtime holding one engine script. [evaluate] runs any script text; the other calls
 * run the script's functions:
 * - `query_ids()`: the ids of the script's queries;
 * - `init(queryStates, environment, events)`: starts the engine from stored query states, the
 *   environment and the cached events;
 * - `process_events(events)`, `update_environment(environment)`, `update_session(environment)`;
 * - `calculate_delta(queryStates, lastSentStates)`: the delta to send, as JSON;
 * - `get_state()`: `{states, external}`, the query states and the external state;
 * - `update_external_state(state)`: applies a state fetched from the server, gives the new one;
 * - `restore_legacy_state(queryStates)`.
 * The script reports through `on_state_change(json)` and `on_error(message)`.
 */
interface RhinoEngine {
    fun setCallbacks(onStateChange: (String) -> Unit, onErrors: (String) -> Unit)

    fun evaluate(script: String): Any

    fun loadScript(script: String)

    fun queryIds(): Set<String>

    fun restoreQueryStates(queryStates: Map<String, QueryState.StateSyncQueryState>)

    fun processCachedEvents(events: List<Event>)

    fun initialise(environment: Environment)

    fun processEvents(events: List<Event>)

    fun updateEnvironment(environment: Environment)

    fun updateSessionEnvironment(environment: Environment)

    fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String?

    /**
     * The query states as JSON with the external state; null before the script is initialised.
     */
    fun getStateSyncState(): Pair<String, String?>?

    fun updateExternalState(externalState: String): String?

    fun restoreLegacyState(legacyState: Map<String, QueryState.StateSyncQueryState>)

    fun close()
}
