/*
 * Opens a guide event page for one of tomorrow's airings, sets a reminder through its lead-time
 * dialog, and checks the stored reminder and the alarm. It then taps the same button to cancel and
 * checks that both are gone. The event id is built from the channel tag, tomorrow's date and an
 * airing index, so the page loads that airing from the test server.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltetor.now.android.ui.mobile.tvguide.TvGuideItemDetailActivity;

import downloads2.ReminderManager;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Guide event page (its season and episode shown): "Set reminder" offers the lead times, the chosen one sets the alarm; a second tap cancels it. */
public class GuideReminderTest extends AppCase {

    @Test
    public void reminderButtonSetsAndCancelsTheReminder() throws Exception {
        signIn("viewer@example.com", "watch-123");
        // Tomorrow's fourth airing on Novella (Harbour Lights S1 E2 at 04:30 UTC): every lead time is offered.
        LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        // BASIC_ISO_DATE gives the date without separators, as yyyyMMdd, placed between the
        // channel tag and the airing index.
        String eventId = "NOV-" + DateTimeFormatter.BASIC_ISO_DATE.format(tomorrow) + "-3";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TvGuideItemDetailActivity.class)
                .putExtra("event_id", eventId);
        TvGuideItemDetailActivity screen = Robolectric.buildActivity(TvGuideItemDetailActivity.class, intent).setup().get();
        assertTrue(texts(screen) + " " + server.requests(), waitFor(10, () -> {
            frame(screen);
            return shows(screen, "Harbour Lights") && texts(screen).contains("S1 E2") && shows(screen, "Set reminder");
        }));
        TextView button = findText(screen, "Set reminder");
        button.performClick();
        // This wait is only a pause for the dialog; the ListView lookup below fails if no dialog
        // appeared.
        waitFor(1, () -> ShadowDialog.getLatestDialog() != null);

        ListView options = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        assertNotNull("the lead-time list", options);
        // The airing is far enough ahead that all four lead times are offered, and position 1 is
        // fifteen minutes before.
        assertEquals(4, options.getAdapter().getCount());
        assertEquals("15 MINUTES BEFORE", options.getAdapter().getItem(1).toString());
        // Clicking position 1 with id 1 picks fifteen minutes before.
        options.performItemClick(options.getChildAt(1), 1, 1);

        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(new ReminderManager(app).hasReminder(eventId));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The start of tomorrow plus 270 minutes is 04:30 UTC, and fifteen minutes earlier is
        // 900,000 ms less, which is when the alarm must fire.
        long start = tomorrow.atStartOfDay(ZoneOffset.UTC).plusMinutes(270).toInstant().toEpochMilli();
        assertEquals(start - 15 * 60_000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(texts(screen).toString(), waitFor(3, () -> shows(screen, "Cancel reminder")));

        // The same button now reads Cancel reminder, and this click must remove the stored
        // reminder and every scheduled alarm.
        button.performClick();
        waitFor(1, () -> false);
        assertFalse(new ReminderManager(app).hasReminder(eventId));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    private static TextView findText(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text matches; if none match, get(0) throws and the test
        // fails.
        return (TextView) found.get(0);
    }
}
