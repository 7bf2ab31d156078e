package app.core

/**
 * Told when a call into the engine script fails, before the failure is passed on.
 */
fun interface FallbackJob {
    fun onEngineFailure(error: Throwable)
}
