package providers

/**
 * The wall clock, in milliseconds since the epoch.
 */
class ClockProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
