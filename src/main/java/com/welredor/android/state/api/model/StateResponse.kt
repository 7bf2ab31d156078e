package com.welredor.android.state.api.model

import com.welredor.android.engine.model.QueryState

/**
 * Answer to a state synchronisation: the merged query states and the time they were fetched.
 */
data class StateResponse(
    val state: Map<String, QueryState.StateSyncQueryState>,
    val lastFetchedTime: Long
)
