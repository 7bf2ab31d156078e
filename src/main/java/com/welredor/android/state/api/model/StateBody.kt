package com.welredor.android.state.api.model

/**
 * Body of a state synchronisation request: the user and device it belongs to, the state (a delta
 * or the legacy state) and the time of the last fetch.
 */
data class StateBody(
    val userId: String,
    val deviceId: String,
    val state: String,
    val lastFetchedTime: Long
)
