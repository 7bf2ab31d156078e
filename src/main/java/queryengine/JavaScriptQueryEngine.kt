package queryengine

import app.model.State
import app.state.InternalStateMap
import app.state.PartialEnvironment
import app.state.UserState
import com.welredor.android.engine.model.NativeEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.mozilla.javascript.Context
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import java.util.Date

/**
 * Runs a native state-sync script in Rhino's interpreter on the calling thread. The script's
 * functions take and give JSON values; a user is `{states, external}`, the query states by id and
 * the custom states by key:
 * - `query_ids()`: the ids of the script's queries;
 * - `init(user, environment, events)`, `update_environment(user, environment)`,
 *   `process_events(user, events)`: `{user, errors}`;
 * - `update_external_state(user, external)`: `{user, external, errors}`;
 * - `calculate_delta(states, lastSentStates)`: the states to send.
 * The environment (`sessionId`, `viewId`, `segments`, `lookalikeModels`) is kept here: init starts
 * a new one for the session, and each update replaces the parts it gives. A script failure comes
 * back as an error of the operation, with the user state unchanged.
 */
class JavaScriptQueryEngine<T> private constructor(
    script: JavaScriptScript,
    private val nativeCallback: JavaScriptNativeCallback<T>
) {
    /**
     * The user state after an operation, with the errors the script reported.
     */
    data class JavaScriptOperationResult(val userState: UserState, val errors: List<String>)

    private val scope: ScriptableObject = inContext { context ->
        context.initStandardObjects().also { context.evaluateString(it, script.code, "state-sync", 1, null) }
    }

    private var environment = JsonObject(emptyMap())

    private val queryIds: Set<String> by lazy {
        call("query_ids").jsonArray.map { it.jsonPrimitive.content }.toSet()
    }

    fun allQueryIds(): Set<String> = queryIds

    fun init(userState: UserState, sessionId: String, events: List<NativeEvent>): JavaScriptOperationResult {
        environment = JsonObject(mapOf("sessionId" to JsonPrimitive(sessionId)))
        return operation(userState) { call("init", userState.toJson(), environment, events.toJson()) }
    }

    fun updateEnvironment(userState: UserState, partialEnvironment: PartialEnvironment): JavaScriptOperationResult {
        environment = JsonObject(environment + partialEnvironment.toJson())
        return operation(userState) { call("update_environment", userState.toJson(), environment) }
    }

    fun processNativeEvents(userState: UserState, events: List<NativeEvent>): JavaScriptOperationResult =
        operation(userState) { call("process_events", userState.toJson(), events.toJson()) }

    /**
     * Applies custom states given as a JSON object; gives the result with the new custom states,
     * as a JSON object.
     */
    fun updateExternalState(userState: UserState, externalState: String): Pair<JavaScriptOperationResult, String> {
        var external: JsonElement = JsonObject(userState.externalStateMap.mapValues { it.value.value })
        val result = operation(userState) {
            call("update_external_state", userState.toJson(), Json.parseToJsonElement(externalState))
                .also { output -> output.jsonObject["external"]?.let { external = it } }
        }
        return result to external.toString()
    }

    fun calculateDelta(queryState: InternalStateMap, lastSentState: InternalStateMap): String =
        call(
            "calculate_delta",
            Json.parseToJsonElement(queryState.toJson()),
            Json.parseToJsonElement(lastSentState.toJson())
        ).toString()

    private fun operation(userState: UserState, block: () -> JsonElement): JavaScriptOperationResult =
        try {
            val output = block().jsonObject
            val user = output["user"]?.jsonObject
            JavaScriptOperationResult(
                if (user == null) userState else user.toUserState(userState),
                (output["errors"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
            )
        } catch (e: RhinoException) {
            JavaScriptOperationResult(userState, listOf(e.message.orEmpty()))
        } catch (e: IllegalArgumentException) {
            JavaScriptOperationResult(userState, listOf("Bad script result: ${e.message}"))
        }

    /**
     * Calls the script function [name] with the arguments as JSON text; an object or array result
     * comes back as its JSON, anything else as a JSON primitive.
     */
    private fun call(name: String, vararg args: JsonElement): JsonElement = inContext { context ->
        val result = context.evaluateString(scope, "$name(${args.joinToString(",")})", name, 1, null)
        when (result) {
            is Scriptable -> Json.parseToJsonElement(NativeJSON.stringify(context, scope, result, null, null).toString())
            is Number -> JsonPrimitive(result)
            is Boolean -> JsonPrimitive(result)
            is CharSequence -> JsonPrimitive(result.toString())
            else -> JsonNull
        }
    }

    private fun <R> inContext(block: (Context) -> R): R {
        val context = Context.enter()
        try {
            context.optimizationLevel = -1
            return block(context)
        } finally {
            Context.exit()
        }
    }

    private fun UserState.toJson(): JsonObject = JsonObject(
        mapOf(
            "states" to Json.parseToJsonElement(toInternalStateMap().toJson()),
            "external" to JsonObject(externalStateMap.mapValues { it.value.value })
        )
    )

    /**
     * The script's user as a user state; it keeps the effects of the state it was made from.
     */
    private fun JsonObject.toUserState(previous: UserState): UserState = UserState.create(
        InternalStateMap.fromJson((this["states"] ?: JsonObject(emptyMap())).toString()),
        (this["external"] as? JsonObject)?.mapValues { State(it.value) } ?: previous.externalStateMap,
        previous.effects
    )

    private fun PartialEnvironment.toJson(): Map<String, JsonElement> = listOfNotNull(
        sessionId?.let { "sessionId" to toJsonElement(it) },
        viewId?.let { "viewId" to toJsonElement(it) },
        segments?.let { "segments" to toJsonElement(it) },
        lookalikeModels?.let { "lookalikeModels" to toJsonElement(it) }
    ).toMap()

    private fun List<NativeEvent>.toJson(): JsonArray = JsonArray(map { event ->
        JsonObject(
            mapOf(
                "name" to JsonPrimitive(event.name),
                "properties" to toJsonElement(event.properties),
                "time" to JsonPrimitive(event.time),
                "session_id" to toJsonElement(event.sessionId),
                "view_id" to toJsonElement(event.viewId)
            )
        )
    })

    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Map<*, *> -> JsonObject(value.entries.associate { (key, entry) -> key.toString() to toJsonElement(entry) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Date -> JsonPrimitive(value.time)
        else -> JsonPrimitive(value.toString())
    }

    companion object {
        fun <T> create(script: JavaScriptScript, jsNativeCallbacks: JavaScriptNativeCallback<T>): JavaScriptQueryEngine<T> =
            JavaScriptQueryEngine(script, jsNativeCallbacks)
    }
}
