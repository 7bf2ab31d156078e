/*
 * Converts server timestamp text to device-local date-times and reads duration text as a time of
 * day.
 */
package app.playback

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

object DateTimeParser {
    fun parseDateTime(dateString: String): LocalDateTime {
            // Everything from the first '+' onward, such as an offset, is dropped. The remaining
            // local date-time is taken as UTC and shifted to the device's default zone.
            return LocalDateTime.parse(dateString.substringBefore('+'), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .atZone(ZoneId.of("UTC"))
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        }

        /**
         * The duration is parsed as a LocalTime, so text such as 01:30:00 gives a time of day
         * whose hour and minute fields hold the length. Input longer than 23:59:59 cannot be
         * represented.
         */
        fun parseDuration(durationString: String) =
            LocalTime.parse(durationString)
}
