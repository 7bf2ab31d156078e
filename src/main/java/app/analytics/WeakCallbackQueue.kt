package app.analytics

import java.lang.ref.WeakReference

/**
 * Keeps a weak reference to the running dependencies and queues callbacks, up to [capacity], until they are set.
 */
class WeakCallbackQueue(private val capacity: Int = 500) : TrackingSettings {

    /**
     * Volatile so the unlocked fast-path read sees writes made by setTarget.
     */
    @Volatile
    private var weakTarget: WeakReference<RunningDependencies>? = null

    private val pendingCallbacks: MutableList<(RunningDependencies) -> Unit> = mutableListOf()

    override fun whenAvailable(func: (RunningDependencies) -> Unit) {
        // Reads without the lock first, then re-checks under it. A target set between the check
        // and the queueing is then not missed.
        firstNonNull(
            raw = { weakTarget?.get() },
            async = {
                // Make sure we have a limit
                if (pendingCallbacks.size < capacity) {
                    pendingCallbacks += func
                }
                null
            }
        )?.let(func)
    }

    private fun <T> firstNonNull(raw: () -> T?, async: () -> T?): T? {
        return raw() ?: synchronized(pendingCallbacks) {
            raw() ?: async()
        }
    }

    fun setTarget(target: RunningDependencies?) {
        // Setting a null target discards all pending callbacks. Pending callbacks later run on the
        // caller's thread with the strong target.
        val queue = synchronized(pendingCallbacks) {
            val pending =
                if (target != null) {
                    weakTarget = WeakReference(target)
                    val items = this.pendingCallbacks.toList()
                    items
                } else {
                    weakTarget = null
                    emptyList()
                }
            // clear pending callbacks no longer needed.
            pendingCallbacks.clear()
            pending
        }
        // Execute pending callbacks outside the lock
        queue.forEach { ready -> ready(target ?: return@forEach) }
    }
}
