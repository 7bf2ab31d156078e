/*
 * Converts dates to and from their UTC string form, both for Moshi and for direct callers. Output
 * always carries milliseconds, while parsing also accepts the form without them.
 */
package com.welredor.android.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates travel as ISO-8601 strings in UTC with milliseconds, e.g. 2024-03-01T10:15:30.000Z.
 */
object DateAdapter {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val PATTERN_WITHOUT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Builds a new SimpleDateFormat on each call, since that class is not thread-safe and this
     * object is shared.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun toDateString(date: Date): String = format(PATTERN).format(date)

    /**
     * Null when the string is not such a date.
     */
    @JvmStatic
    fun fromDateString(value: String): Date? =
        listOf(PATTERN, PATTERN_WITHOUT_MILLIS).firstNotNullOfOrNull { pattern ->
            try {
                // Example: 2024-03-01T10:15:30Z fails the first pattern at the missing '.', then
                // parses with the second.
                format(pattern).parse(value)
            } catch (e: ParseException) {
                null
            }
        }

    @ToJson
    fun toJson(date: Date): String = toDateString(date)

    /**
     * Unlike fromDateString, a string that is no such date throws instead of giving null.
     */
    @FromJson
    fun fromJson(value: String): Date =
        fromDateString(value) ?: throw IllegalArgumentException("Not a date: $value")
}
