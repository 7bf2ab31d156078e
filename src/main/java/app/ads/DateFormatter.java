/*
 * Parses date-time strings in several text shapes into ZonedDateTime values, and formats
 * ZonedDateTime values as display text. Each instance formatter first moves the value into the
 * device zone captured when the instance was made, then applies one of the shared static patterns,
 * so an instant always shows as the device's local wall time. The static helpers parseDate and
 * formatDuration need no instance, and formatShareDate combines two instance formatters with a
 * separator string from resources.
 */
package app.ads;

import timber.log.Timber;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Duration;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.res.StringIds;
import app.res.StringResources;

import java.text.ParseException;

import org.threeten.bp.format.DateTimeParseException;

public class DateFormatter {
    private static final DateTimeFormatter isoDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmZZ");

    /**
     * Localized with the default locale, so its field order and month names follow the device
     * language rather than a fixed pattern.
     */
    private static final DateTimeFormatter mediumFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm");

    private static final DateTimeFormatter timeSecondsFormat = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter minuteSecondFormat = DateTimeFormatter.ofPattern("mm:ss");

    private static final DateTimeFormatter weekdayFormat = DateTimeFormatter.ofPattern("EE");

    private static final DateTimeFormatter dayMonthFormat = DateTimeFormatter.ofPattern("d MMM");

    private static final DateTimeFormatter weekdayDayMonthFormat = DateTimeFormatter.ofPattern("EE d MMM");
    private static final DateTimeFormatter weekdayDayMonthTimeFormat = DateTimeFormatter.ofPattern("EE d MMM HH:mm");
    private static final DateTimeFormatter dateTimeSecondsFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final DateTimeFormatter hourMinuteFormat = DateTimeFormatter.ofPattern("HH':'mm");
    private static final DateTimeFormatter longDateTimeFormat = DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm");
    private static final DateTimeFormatter weekdayShortDateFormat = DateTimeFormatter.ofPattern("EEE, dd MMM");
    private static final DateTimeFormatter weekdayDateShortYearFormat = DateTimeFormatter.ofPattern("EEE, dd MMM yy");
    private static final DateTimeFormatter fullWeekdayTimeFormat = DateTimeFormatter.ofPattern("EEEE dd MMM - HH:mm");

    private static final DateTimeFormatter longDateFormat = DateTimeFormatter.ofPattern("dd MMMM yyyy");
    private static final DateTimeFormatter shortDateYearFormat = DateTimeFormatter.ofPattern("dd MMM yy");

    /**
     * Captured once per instance, so an existing formatter does not see a later change of the
     * device zone.
     */
    private final ZoneId timeZone = ZoneId.systemDefault();

    public static String formatDuration(Context context, Duration duration) {
        Resources res = context.getResources();

        // Only whole hours and minutes are shown and leftover seconds are dropped: for 3725
        // seconds, hours is 1, secondsLeft is 125 and minutes is 2.
        int durationInSeconds = (int) duration.getSeconds();

        int hours = durationInSeconds / 3600;

        int secondsLeft = durationInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;

        // Each part uses a plural resource, or the shared zero string when its count is 0, so
        // exactly one hour still prints a minutes part holding the zero value.
        String hh = getQuantityOrZero(res, StringIds.livetv_event_hours, StringResources.livetv_event_zero_value, hours);
        String mm = getQuantityOrZero(res, StringIds.livetv_event_mins, StringResources.livetv_event_zero_value, minutes);

        return (hh + " " + mm).trim();
    }

    /**
     * The quantity is passed twice: once to pick the plural form and once as the format argument.
     */
    private static String getQuantityOrZero(Resources res, int id, int zeroString, int quantity) {
        if (quantity == 0) {
            return res.getString(zeroString);
        } else {
            return res.getQuantityString(id, quantity, quantity);
        }
    }

    /**
     * Tries four parsers in order and returns the first success; returns null for a null or empty
     * string, or when every parser fails.
     */
    public static ZonedDateTime parseDate(String  val) {
        if (TextUtils.isEmpty(val)) {
            Timber.d("Empty date.");
            return null;
        }

        ZonedDateTime dateTime = null;
        try {
            // Accepts ISO text with an offset and an optional bracketed region id; a failure here
            // is silent and falls through to the next attempt.
            dateTime = ZonedDateTime.parse(val, DateTimeFormatter.ISO_ZONED_DATE_TIME);
        } catch (DateTimeParseException ignored) {

        }

        if (dateTime == null) {
            try {
                // Parses offset-bearing ISO text but keeps only the local date and time fields,
                // then attaches the Africa/Johannesburg zone to them.
                dateTime = LocalDateTime.parse(val, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        .atZone(ZoneId.of("Africa/Johannesburg"));
            } catch (DateTimeParseException e) {
                Timber.e(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        if (dateTime == null) {
            try {
                // Matches text with milliseconds and an offset written without a colon, such as
                // +0200.
                dateTime = ZonedDateTime.parse(val, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
            } catch (DateTimeParseException e) {
                Timber.e(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        if (dateTime == null) {
            try {
                // Pattern letter X also accepts a literal Z for UTC and a short offset such as
                // +02.
                dateTime = ZonedDateTime.parse(val, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX"));
            } catch (DateTimeParseException e) {
                Timber.e(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        // Still null here only when all four attempts failed; each of the last three failures has
        // been logged.
        return dateTime;
    }

    public String formatShareDate(Context context, ZonedDateTime date) {
        Resources resources = context.getResources();
        // Long date, a separator string from resources, then the HH:mm time, all in the device
        // zone.
        return formatLongDate(date) + resources.getString(StringResources.share_title_string_builder) + formatTime(date);
    }

    /**
     * Compare whether two dates are in the same day
     *
     * @param dt1 the first date to compare
     * @param dt2 the second date to compare
     * @return true if the dates are on the same day
     */
    public boolean isSameDay(ZonedDateTime dt1, ZonedDateTime dt2) {
        // Both values move to the device zone before their dates are compared, so 23:30 and 00:30
        // UTC on consecutive days count as the same day in a UTC+2 zone.
        return dt1.withZoneSameInstant(timeZone).toLocalDate().isEqual(dt2.withZoneSameInstant(timeZone).toLocalDate());

    }

    /**
     * The checked ParseException in the signature means callers must catch or declare it, though
     * the body only formats.
     */
    public String formatDateTimeSeconds(ZonedDateTime date) throws ParseException {
        return date.withZoneSameInstant(timeZone).format(dateTimeSecondsFormat);
    }

    public String formatDayTime(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(weekdayDayMonthTimeFormat);
    }

    public String formatWeekdayDayMonth(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(weekdayDayMonthFormat);
    }

    public String formatLongDateTime(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(longDateTimeFormat);
    }

    public String formatWeekdayDate(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(weekdayShortDateFormat);
    }

    public String formatWeekday(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(weekdayFormat);
    }

    public String formatDayMonth(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(dayMonthFormat);
    }

    public String formatLongDate(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(longDateFormat);
    }

    public String formatMedium(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(mediumFormat);
    }

    public String formatShortDateYear(ZonedDateTime epgNow) {
        return epgNow.withZoneSameInstant(timeZone).format(weekdayDateShortYearFormat);
    }

    public String formatShortDate(ZonedDateTime epgNow) {
        return epgNow.withZoneSameInstant(timeZone).format(shortDateYearFormat);
    }

    public String formatTime(ZonedDateTime startsAt) {
        return startsAt.withZoneSameInstant(timeZone).format(timeFormat);
    }

    public String formatDate(ZonedDateTime date) {
        return date.withZoneSameInstant(timeZone).format(fullWeekdayTimeFormat);
    }

    public String formatTimeColon(ZonedDateTime dateTime) {
        // The quoted colon makes this output match formatTime's HH:mm.
        return dateTime.withZoneSameInstant(timeZone).format(hourMinuteFormat);
    }
}
