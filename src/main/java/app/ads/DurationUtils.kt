package app.ads

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.threeten.bp.Duration
/**
 * Reads q() as seconds, so 90 becomes a 90-second Duration, not 90 ms.
 */
fun Duration.toMillis(): Duration {
    return q().toDuration(DurationUnit.SECONDS)
}
