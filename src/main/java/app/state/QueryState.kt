/*
 * Serializable record for each query: a checksum, the model state, the result, and activation id
 * sets keyed by channel.
 */
package app.state

import app.model.State
import kotlinx.serialization.Serializable

@Serializable
data class QueryState(
    val checksum: String,
    val state: State,
    val result: QueryResult,
    val activations: Map<String, Set<String>>
)
