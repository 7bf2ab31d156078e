package clock

/**
 * A wall-clock time in epoch milliseconds, with the NTP offset it was corrected by; the offset is
 * null when the time did not come from NTP.
 */
data class TrustedTime(val epochMillis: Long, val ntpOffsetMillis: Long?)
