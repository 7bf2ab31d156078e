package com.welredor.android.engine.model

/**
 * The state-sync query states by query id.
 */
typealias StateSyncQueryStates = Map<String, QueryState.StateSyncQueryState>
