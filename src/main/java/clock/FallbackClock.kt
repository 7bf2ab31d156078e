package clock

/**
 * The device clock, used when no NTP time is available.
 */
interface FallbackClock : Clock {
    fun elapsedRealtime(): Long
}
