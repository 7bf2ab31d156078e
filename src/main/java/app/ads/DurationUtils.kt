package app.ads

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import o60.c_2

/**
 * Reads q() as seconds, so 90 becomes a 90-second Duration, not 90 ms.
 */
fun c_2.toMillis(): Duration {
    return q().toDuration(DurationUnit.SECONDS)
}
