package app.device

/**
 * Start, end and duration of the SDK's time range, in nanoseconds, with the duration also in
 * milliseconds.
 */
data class TimingInfo(
    val start: Long,
    val end: Long,
    val duration: Long,
    val durationMillis: Long
)
