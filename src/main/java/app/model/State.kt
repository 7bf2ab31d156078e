package app.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * State of one query or external source, kept as the JSON value the engine produced.
 */
@Serializable
@JvmInline
value class State(val value: JsonElement)
