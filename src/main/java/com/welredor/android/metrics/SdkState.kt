package com.welredor.android.metrics

/**
 * Whether the SDK has finished its initialisation.
 */
enum class SdkState {
    Initialising,
    Running
}
