package app.analytics

interface EventSink {
    /**
     * Every enqueue call goes through this queue's whenAvailable.
     */
    val queue: TrackingSettings

    /** Perform an action by enqueueing the action, where it will wait for dependencies to be resolved before executing the action */
    fun enqueue(func: (RunningDependencies) -> Unit) = queue.whenAvailable(func = func)
}
