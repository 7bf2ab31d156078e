package app.ads

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
/**
 * Reads getSeconds() as seconds, so 90 becomes a 90-second Duration, not 90 ms.
 */
fun org.threeten.bp.Duration.toMillis(): Duration {
    return seconds.toDuration(DurationUnit.SECONDS)
}
