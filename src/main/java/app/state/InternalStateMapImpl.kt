/*
 * Stores the query map and encodes it with the default kotlinx Json instance.
 */
package app.state

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class InternalStateMapImpl(override val queries: Map<String, QueryState>) : InternalStateMap() {

    override fun toJson(): String {
        return Json.encodeToString(queries)
    }
}
