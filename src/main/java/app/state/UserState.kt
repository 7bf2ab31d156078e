/*
 * Holds a user's per-query states, external states, environment, and activations by query and
 * channel. create lifts each QueryState's activations into tpdActivations, and toInternalStateMap
 * writes them back into copies, so activations changed on the UserState reach the serialized form.
 */
package app.state

import app.model.State

data class UserState(
        private val internalQueryStates: Map<String, QueryState>,
        val externalStateMap: Map<String, State>,
        val effects: Environment2,
        val tpdActivations: Map<String, Map<String, Set<String>>>
) {
    fun toInternalStateMap(): InternalStateMap {
        // LinkedHashMap keeps the source map's iteration order.
        val newState = LinkedHashMap<String, QueryState>()
        for ((key, value) in internalQueryStates) {
            // A query with no tpdActivations entry gets an empty map, which drops its stored
            // activations. For example, {"c": {"a"}} under key q is kept, while a missing q yields
            // {}.
            val queryActivations = tpdActivations[key]?.mapValues { (_, ids) -> ids }
            newState[key] = value.copy(activations = queryActivations ?: mapOf())
        }
        return InternalStateMap.of(newState)
    }

    companion object {
        fun create(
                internalStateMap: InternalStateMap,
                externalStateMap: Map<String, State>,
                effects: Environment2
        ): UserState {
            val internalQueryStates = internalStateMap.queries
            val tpdActivations = mutableMapOf<String, Map<String, Set<String>>>()
            for ((key, value) in internalQueryStates) {
                val queryActivations = mutableMapOf<String, Set<String>>()
                for ((channel, activations) in value.activations) {
                    queryActivations[channel] = activations.toSet()
                }
                tpdActivations[key] = queryActivations
            }
            return UserState(internalQueryStates, externalStateMap, effects, tpdActivations)
        }
    }
}
