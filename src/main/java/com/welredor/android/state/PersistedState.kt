package com.welredor.android.state

import com.welredor.android.engine.model.QueryState

/**
 * The query states last sent to the state endpoint for a user, with the fetch time it answered.
 */
data class PersistedState(
    val userId: String,
    val lastFetchedTime: Long,
    val queryStates: Map<String, QueryState.StateSyncQueryState>
)
