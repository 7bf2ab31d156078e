package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.res.StringIds;
import app.res.StringResources;

import java.text.ParseException;

import org.threeten.bp.format.DateTimeParseException;

/**
 * Parses date strings and formats date-times for display. Every instance formatter first converts
 * to the timeZone field, which is fixed when the instance is created, so the output depends on
 * that zone.
 */
public class DateFormatter {
    private static final q60.c_2 isoDateTimeFormat = q60.c_2.i("yyyy-MM-dd'T'HH:mmZZ");

    private static final q60.c_2 mediumFormat = q60.c_2.h(q60.i_2.MEDIUM);
    private static final q60.c_2 timeFormat = q60.c_2.i("HH:mm");

    private static final q60.c_2 timeSecondsFormat = q60.c_2.i("HH:mm:ss");
    private static final q60.c_2 minuteSecondFormat = q60.c_2.i("mm:ss");

    private static final q60.c_2 weekdayFormat = q60.c_2.i("EE");

    private static final q60.c_2 dayMonthFormat = q60.c_2.i("d MMM");

    private static final q60.c_2 weekdayDayMonthFormat = q60.c_2.i("EE d MMM");
    private static final q60.c_2 weekdayDayMonthTimeFormat = q60.c_2.i("EE d MMM HH:mm");
    private static final q60.c_2 dateTimeSecondsFormat = q60.c_2.i("yyyy-MM-dd HH:mm:ss");

    /**
     * Gives the same text as timeFormat; here the colon is quoted as a literal.
     */
    private static final q60.c_2 hourMinuteFormat = q60.c_2.i("HH':'mm");
    private static final q60.c_2 longDateTimeFormat = q60.c_2.i("dd MMMM yyyy HH:mm");
    private static final q60.c_2 weekdayShortDateFormat = q60.c_2.i("EEE, dd MMM");
    private static final q60.c_2 weekdayDateShortYearFormat = q60.c_2.i("EEE, dd MMM yy");
    private static final q60.c_2 fullWeekdayTimeFormat = q60.c_2.i("EEEE dd MMM - HH:mm");

    private static final q60.c_2 longDateFormat = q60.c_2.i("dd MMMM yyyy");
    private static final q60.c_2 shortDateYearFormat = q60.c_2.i("dd MMM yy");

    private final o60.p_2 timeZone = o60.p_2.G();

    /**
     * Treats the value as seconds and splits it into whole hours and the remaining minutes;
     * leftover seconds are dropped. Example: 5430 seconds gives 1 hour and 30 minutes. The value
     * is cast to int before dividing.
     */
    public static String formatDuration(Context context, o60.c_2 duration) {
        Resources res = context.getResources();

        int durationInSeconds = (int) duration.q();

        int hours = durationInSeconds / 3600;

        int secondsLeft = durationInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;

        String hh = getQuantityOrZero(res, StringIds.livetv_event_hours, StringResources.livetv_event_zero_value, hours);
        String mm = getQuantityOrZero(res, StringIds.livetv_event_mins, StringResources.livetv_event_zero_value, minutes);

        // trim only strips outer spaces, so a duration under a minute still shows the zero string
        // twice.
        return (hh + " " + mm).trim();
    }

    /**
     * Zero uses its own string rather than a plural form; any other quantity selects the plural
     * and is also the format argument.
     */
    private static String getQuantityOrZero(Resources res, int id, int zeroString, int quantity) {
        if (quantity == 0) {
            return res.getString(zeroString);
        } else {
            return res.getQuantityString(id, quantity, quantity);
        }
    }

    /**
     * Tries each pattern in turn and keeps the first result that parses. Returns null for null or
     * empty input, or when no pattern matches.
     */
    public static o60.s_2 parseDate(String  val) {
        if (TextUtils.isEmpty(val)) {
            w60.a_2.d("Empty date.");
            return null;
        }

        o60.s_2 dateTime = null;
        try {
            // A failure here is expected for the other formats, so it is not logged; only the
            // later attempts log.
            dateTime = o60.s_2.w0(val, q60.c_2.p);
        } catch (DateTimeParseException ignored) {

        }

        if (dateTime == null) {
            try {
                // This result is parsed by a different type and then combined with a fixed zone
                // id.
                dateTime = o60.f_2.p0(val, q60.c_2.q)
                        .B(o60.p_2.z("Africa/Johannesburg"));
            } catch (DateTimeParseException e) {
                w60.a_2.f(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        if (dateTime == null) {
            try {
                dateTime = o60.s_2.w0(val, q60.c_2.i("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
            } catch (DateTimeParseException e) {
                w60.a_2.f(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        if (dateTime == null) {
            try {
                dateTime = o60.s_2.w0(val, q60.c_2.i("yyyy-MM-dd'T'HH:mm:ss.SSS+SSSS"));
            } catch (DateTimeParseException e) {
                w60.a_2.f(e, "Failed to deserialize using custom pattern and SA timezone. Malformed date.");
            }
        }

        return dateTime;
    }

    /**
     * The long date, then a separator string from resources, then the time, all in timeZone.
     */
    public String formatShareDate(Context context, o60.s_2 date) {
        Resources resources = context.getResources();
        String timeStr = formatLongDate(date) + resources.getString(StringResources.share_title_string_builder) + formatTime(date);

        return timeStr;
    }

    /**
     * Compare whether two dates are in the same day
     *
     * @param dt1 the first date to compare
     * @param dt2 the second date to compare
     * @return true if the dates are on the same day
     */
    public boolean isSameDay(o60.s_2 dt1, o60.s_2 dt2) {
        // Both values are shifted into timeZone before their dates are compared, so the same two
        // instants can match in one zone and not in another.
        return dt1.Z(timeZone).T().O(dt2.Z(timeZone).T());

    }

    public String formatDateTimeSeconds(o60.s_2 date) throws ParseException {
        return date.Z(timeZone).G(dateTimeSecondsFormat);
    }

    public String formatDayTime(o60.s_2 date) {
        return date.Z(timeZone).G(weekdayDayMonthTimeFormat);
    }

    public String formatWeekdayDayMonth(o60.s_2 date) {
        return date.Z(timeZone).G(weekdayDayMonthFormat);
    }

    public String formatLongDateTime(o60.s_2 date) {
        return date.Z(timeZone).G(longDateTimeFormat);
    }

    public String formatWeekdayDate(o60.s_2 date) {
        return date.Z(timeZone).G(weekdayShortDateFormat);
    }

    public String formatWeekday(o60.s_2 date) {
        return date.Z(timeZone).G(weekdayFormat);
    }

    public String formatDayMonth(o60.s_2 date) {
        return date.Z(timeZone).G(dayMonthFormat);
    }

    public String formatLongDate(o60.s_2 date) {
        return date.Z(timeZone).G(longDateFormat);
    }

    public String formatMedium(o60.s_2 date) {
        return date.Z(timeZone).G(mediumFormat);
    }

    public String formatShortDateYear(o60.s_2 epgNow) {
        return epgNow.Z(timeZone).G(weekdayDateShortYearFormat);
    }

    public String formatShortDate(o60.s_2 epgNow) {
        return epgNow.Z(timeZone).G(shortDateYearFormat);
    }

    public String formatTime(o60.s_2 startsAt) {
        return startsAt.Z(timeZone).G(timeFormat);
    }

    public String formatTimeColon(o60.s_2 dateTime) {
        return dateTime.Z(timeZone).G(hourMinuteFormat);
    }
}
