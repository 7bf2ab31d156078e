package app.query

import com.welredor.android.engine.model.QueryState

/**
 * Builds the state-sync form from the event-sync one; the checksum becomes its decimal text.
 */
internal fun QueryState.EventSyncQueryState.toStateSyncQueryState(): QueryState.StateSyncQueryState =
    QueryState.StateSyncQueryState(
        checksum.toString(10),
        state,
        result,
        activations
    )

internal object QueryStateMapper {
    /**
     * Keeps only entries whose state is both active and a segment.
     */
    private fun Map<String, QueryState>.matchingEntries(): Sequence<Map.Entry<String, QueryState>> =
        asSequence()
            .filter { it.value.isActive() }
            .filter { it.value.isSegment() }

    /**
     * Every matching key must be a decimal integer string, or toInt throws NumberFormatException.
     */
    fun keysAsIntegers(queryStates: Map<String, QueryState>): List<Int> =
        queryStates.matchingEntries().map { it.key.toInt() }.toList()
}
