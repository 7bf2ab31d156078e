package util

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Converts the app's threetenbp durations into the Kotlin durations the Media3 player's metadata
 * takes, to the millisecond.
 */
object DurationConverter {

    @JvmStatic
    fun toKotlinDuration(duration: org.threeten.bp.Duration): Duration = duration.toMillis().milliseconds
}
