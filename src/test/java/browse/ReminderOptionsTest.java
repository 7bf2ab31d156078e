/*
 * Exercises the reminder scheduler directly, with no screen. It covers the lead times offered for
 * events at several distances, whether a reminder may be set for a given start, and the message
 * and option texts.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.ads.ReminderScheduler;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.pojos.ReminderOption;

import launch.AppCase;

import org.junit.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;

/** Reminder rules: which lead times are offered, when a reminder may be set, and the texts. */
public class ReminderOptionsTest extends AppCase {

    @Test
    public void leadTimesStillAheadAreOfferedAndTextsFormat() {
        Application app = ApplicationProvider.getApplicationContext();
        ReminderScheduler scheduler = new ReminderScheduler(app);
        ZonedDateTime now = ZonedDateTime.now();

        // An event 20 minutes away: only 5 and 15 minutes before are still ahead.
        List<String> offered = new ArrayList<>();
        for (ReminderOption option : scheduler.getReminderOptions(now.plusMinutes(20))) {
            offered.add(option.toString());
        }
        assertEquals(List.of("5 MINUTES BEFORE", "15 MINUTES BEFORE"), offered);
        // Two hours ahead, every lead time is still in the future, so all four come back; three
        // minutes ahead, not even the five-minute option is, so none come back.
        assertEquals(4, scheduler.getReminderOptions(now.plusHours(2)).size());
        assertTrue(scheduler.getReminderOptions(now.plusMinutes(3)).isEmpty());

        // Setting a reminder is allowed two minutes ahead, but not thirty seconds ahead and not
        // after the start.
        assertTrue(scheduler.canSetReminder(now.plusMinutes(2)));
        assertFalse(scheduler.canSetReminder(now.plusSeconds(30)));
        assertFalse(scheduler.canSetReminder(now.minusMinutes(5)));

        Reminder reminder = new Reminder();
        reminder.setEventTitle("Evening News");
        reminder.setReminderBeforeTime(Duration.ofMinutes(60));
        // A sixty-minute lead is written as 1 hour; formatOption gives lower-case text, while an
        // option's toString is upper case.
        assertEquals("Evening News starts in 1 hour", scheduler.formatReminderMessage(reminder));
        assertEquals("30 minutes before", scheduler.formatOption(30));
    }
}
