package app.analytics

import app.core2.Repository
import arrow.core.Option

interface ReactionState {
    /** The running dependencies, if available. */
    fun thirdPartyRequest(): Option<RunningDependencies>
    /** Get the user ID.
     * @return The user ID. */
    private val userId: String?
        get() = thirdPartyRequest().map { it.userIdStorage }.map { it.userId() }.getOrNull()

    val reactions: Map<String, List<Int>>?
    val segments: List<Int>?

    /** Store of the reactions */
    fun reactionsStore(): Repository<Map<String, List<Int>>>

    /** Store of the segments */
    fun segmentsStore(): Repository<List<Int>>

    /** Return the reactions, loading them from the store if not set, defaulting to an empty map */
    fun reactionsOrDefault(): Map<String, List<Int>> {
        // Loads from the store only while unset. If setReactions does not keep the value, this
        // still returns an empty map.
        if (reactions == null) {
            reactionsStore().get()?.let { setReactions(it) }
        }
        return reactions ?: emptyMap()
    }

    /** Return the segments, loading them from the store if not set, defaulting to an empty list.
     *  @return The segments */
    fun segmentsOrDefault(): List<Int> {
        if (segments == null) {
            segmentsStore().get()?.let { setSegmentsList(it) }
        }
        return segments ?: emptyList()
    }

    /**
     * Updates the in-memory value only. setReactionsMap also writes the store.
     */
    fun setReactions(reactions: Map<String, List<Int>>)

    /** Set the reactions and save them to the store */
    fun setReactionsMap(reactions: Map<String, List<Int>>) {
        // Memory is updated first, then the store. If the store write fails, the two differ.
        setReactions(reactions = reactions)
        reactionsStore().set(reactions)
    }
    fun setSegmentsList(segments: List<Int>)

    /** Set the segments and save them to the store */
    fun setSegments(segments: List<Int>) {
        setSegmentsList(segments = segments)
        segmentsStore().set(segments)
    }
}
