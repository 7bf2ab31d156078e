package clock

/**
 * A clock whose time is corrected by NTP where possible.
 */
interface TrustedClock {
    fun currentTrustedTime(): TrustedTime

    fun elapsedRealtime(): Long

    fun shutdownNtp()

    fun shutdown()
}
