package app.state

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Result of one query, kept as the JSON value the engine produced.
 */
@Serializable
@JvmInline
value class QueryResult(val value: JsonElement)
