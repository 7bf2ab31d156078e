/*
 * Holds string-keyed QueryState records and converts them to and from JSON. Both factories return
 * InternalStateMapImpl, whose toJson uses the same default Json instance, so its output decodes
 * back through fromJson.
 */
package app.state

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

abstract class InternalStateMap {
    abstract val queries: Map<String, QueryState>

    abstract fun toJson(): String

    companion object {
        fun of(queries: Map<String, QueryState>): InternalStateMap {
            return InternalStateMapImpl(queries)
        }

        fun fromJson(data: String): InternalStateMap {
            val queries = Json.decodeFromString<Map<String, QueryState>>(data)
            return InternalStateMapImpl(queries)
        }
    }
}
