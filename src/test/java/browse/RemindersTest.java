/*
 * Covers a reminder's life outside the guide. The first test creates one through the scheduler and
 * checks the alarm time and the manage-reminders list. It then feeds the scheduled intent to the
 * receiver, expecting a notification and the reminder still stored. The second test gives the
 * receiver a reminder whose event ended hours ago and expects no notification, then clears old
 * reminders and expects it gone.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.ads.ReminderScheduler;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.receiver.ReminderAlarmReceiver;
import com.seltetor.now.android.ui.mobile.settings.ManageRemindersActivity;

import downloads2.ReminderManager;

import launch.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

/** Reminders: setting one schedules its alarm and lists it; the alarm shows a notification and keeps it listed. */
public class RemindersTest extends AppCase {

    /**
     * Every reminder made here shares the id evt-42 and a sixty-minute length, so a stored
     * reminder can be looked up by that id; only the start and the lead vary.
     */
    private static Reminder reminder(ZonedDateTime start, int minutesBefore) {
        Reminder r = new Reminder();
        r.setEventId("evt-42");
        r.setEventTitle("Evening News");
        r.setChannelTag("NEWS");
        r.setChannelName("News Channel");
        r.setEventStartTime(start);
        r.setReminderDuration(Duration.ofMinutes(60));
        r.setReminderBeforeTime(Duration.ofMinutes(minutesBefore));
        return r;
    }

    @Test
    public void setReminderIsListedAndItsAlarmNotifies() {
        Application app = ApplicationProvider.getApplicationContext();
        // An hour-long show starting in a little over 15 minutes: its alarm is due now.
        ZonedDateTime start = ZonedDateTime.now().plusMinutes(15).plusSeconds(20).truncatedTo(ChronoUnit.SECONDS);
        Reminder reminder = reminder(start, 15);

        // As the guide's event page does when the user picks "15 minutes before".
        new ReminderScheduler(app).createReminder(app, reminder);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("an alarm is set", alarm);
        // The trigger is the start minus the lead, here the start minus 900,000 ms.
        assertEquals(start.minusMinutes(15).toInstant().toEpochMilli(), alarm.getTriggerAtMs());

        ManageRemindersActivity screen = Robolectric.buildActivity(ManageRemindersActivity.class).setup().get();
        assertTrue(texts(screen).toString(), waitFor(10, () -> shows(screen, "Evening News")));

        // The alarm goes off at its time (now): the receiver gets the intent that was scheduled.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderAlarmReceiver().onReceive(app, fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("a notification is shown", 1, shadowOf(notifications).getAllNotifications().size());
        assertTrue("the reminder stays until its event is over", new ReminderManager(app).hasReminder("evt-42"));
    }

    @Test
    public void alarmForAnEventThatIsOverShowsNothingAndOldRemindersGo() {
        Application app = ApplicationProvider.getApplicationContext();
        // The event started three hours ago and lasts an hour, so it ended two hours before the
        // alarm is handled.
        Reminder over = reminder(ZonedDateTime.now().minusHours(3), 15);
        new ReminderManager(app).saveReminder(over);

        Intent intent = new Intent(app, ReminderAlarmReceiver.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("reminder_arg", over);
        intent.putExtra(Reminder.class.getName(), bundle);
        new ReminderAlarmReceiver().onReceive(app, intent);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // After the cleanup, evt-42, whose event is over, is no longer stored.
        ReminderScheduler.deleteOldReminders(app);
        assertFalse(new ReminderManager(app).hasReminder("evt-42"));
    }
}
