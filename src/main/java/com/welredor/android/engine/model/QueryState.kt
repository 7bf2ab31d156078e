package com.welredor.android.engine.model

/**
 * The state of one query of the engine's script, as the script reports it: its checksum, its own
 * state, its result and the segments that activated it (by source: "1p" for first-party
 * segments, otherwise a third-party data source).
 */
sealed class QueryState {
    abstract val state: Any?
    abstract val result: Map<String, Any?>
    abstract val activations: Map<String, Any?>

    /** Whether the user currently matches the query. */
    fun isActive(): Boolean = result["active"] == true

    /** Whether the query defines a segment; its id is then the segment number. */
    fun isSegment(): Boolean = result["segment"] == true

    /** The third-party data segments that activated the query, by source. */
    fun tpdSegments(): Map<String, Any?> = activations.filterKeys { it != FIRST_PARTY }

    /** A query state of the event-sync engine, whose checksum is a number. */
    data class EventSyncQueryState(
        val checksum: Long,
        override val state: Any?,
        override val result: Map<String, Any?>,
        override val activations: Map<String, Any?>
    ) : QueryState()

    /** A query state of the state-sync engine, as the state endpoint also exchanges it. */
    data class StateSyncQueryState(
        val checksum: String,
        override val state: Any?,
        override val result: Map<String, Any?>,
        override val activations: Map<String, Any?>
    ) : QueryState()

    companion object {
        const val FIRST_PARTY = "1p"
    }
}
