package timedcache

import storage.Cache
import java.util.concurrent.TimeUnit

/**
 * Holds a value for the given time after it was set, timed by currentTimeMillis.
 */
class TimedCache<T>(
    duration: Long,
    unit: TimeUnit,
    private val currentTimeMillis: () -> Long
) : Cache<T> {
    private val durationMillis = unit.toMillis(duration)
    private var value: T? = null
    private var setAt: Long = 0L

    @Synchronized
    override fun get(): T? = value?.takeIf { currentTimeMillis() - setAt < durationMillis }

    @Synchronized
    override fun set(value: T) {
        this.value = value
        setAt = currentTimeMillis()
    }
}
