package app.analytics

/**
 * Runs actions that need the running dependencies once they are there.
 */
interface TrackingSettings {
    fun whenAvailable(func: (RunningDependencies) -> Unit)
}
