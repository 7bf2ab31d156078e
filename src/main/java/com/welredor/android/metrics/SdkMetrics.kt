package com.welredor.android.metrics

/**
 * The SDK's own figures as last measured; durations in milliseconds.
 */
data class SdkMetrics(
    val state: SdkState = SdkState.Initialising,
    val initialisationTaskDuration: Long? = null,
    val eventsQueryLanguageSeconds: Long? = null,
    val eventsBatchNoResponseTotal: Int = 0,
    val eventsBatchSizeTotal: Int = 0
)
