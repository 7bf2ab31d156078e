/*
 * Sets windowed alarms for event reminders and builds the texts shown about them. Static methods
 * schedule, reschedule and purge alarms with a ReminderManager. Instance methods read the option
 * minutes and their labels from resources once, in the constructor, and use them for messages and
 * the option list. reminderOptions and reminderOptionsText are matched by index. The binary
 * searches need the minutes array sorted ascending and containing the looked-up value.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.pojos.ReminderOption;
import com.seltetor.now.android.receiver.ReminderAlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;
import downloads2.ReminderManager;
import resources.R;
import org.threeten.bp.ZonedDateTime;

/**
 * Schedules reminder alarms and formats reminder texts.
 */
public class ReminderScheduler {

    protected final ReminderManager reminderDb;

    private final String messageFormat;
    private final String setFormat;
    /**
     * Minutes-before-start choices; index i pairs with reminderOptionsText[i].
     */
    private final int[] reminderOptions;
    private final String[] reminderOptionsText;

    public ReminderScheduler(Context context) {
        reminderDb = new ReminderManager(context);
        messageFormat = context.getString(R.string.reminder_message_format);
        setFormat = context.getString(R.string.reminder_set_format);
        reminderOptions = context.getResources().getIntArray(R.array.reminder_options);
        reminderOptionsText = context.getResources().getStringArray(R.array.reminder_options_text);
    }

    public static void scheduleAlarm(Reminder reminder, Context context) {
        // The alarm fires reminderBeforeTime ahead of the event start. For example, a 20:00 start
        // with 15 minutes before gives 19:45.
        ZonedDateTime time = reminder.getEventStartTime().minus(reminder.getReminderBeforeTime());
        final Bundle bundle = new Bundle();
        bundle.putParcelable("reminder_arg", reminder);
        Intent reminderIntent = new Intent(context, ReminderAlarmReceiver.class);
        reminderIntent.putExtra(Reminder.class.getName(), bundle);
        // The event id's hash is the request code. Scheduling the same event again therefore
        // reuses its PendingIntent, replacing the earlier alarm, and FLAG_UPDATE_CURRENT refreshes
        // the extras.
        final PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, reminder.getEventId().hashCode(), reminderIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (null == alarmManager) {
            Timber.e("AlarmManager not available. Cannot set reminder.");
            return;
        }

        // setWindow lets the system deliver the alarm anywhere within one minute after the target
        // time.
        long windowLength = 60 * 1000; // 1 minute
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, time.toInstant().toEpochMilli(),
                windowLength, pendingIntent);
        Timber.d("Created alarm for reminder: %s", reminder.getEventTitle());
    }

    public static void deleteOldReminders(Context context) {
        Timber.d("Old reminders deleting function");
        ReminderManager cancelReminder = new ReminderManager(context);
        // Passes the current time to ReminderManager, which decides what counts as expired.
        cancelReminder.removeExpiredReminders(ZonedDateTime.now());
    }
    /**
     * Re-arms an alarm for every stored reminder, whatever its time. It logs and stops if the list
     * cannot be loaded.
     */
    public static void rescheduleAll(Context context) {
        List<Reminder> reminders = ReminderManager.getAllReminders();
        if (reminders == null) {
            Timber.w("Couldn't load reminders");
            return;
        }
        Timber.i("Alarms, size in db: %s", reminders.size());
        for (Reminder reminder : reminders) {
            Timber.i("Setting alarm for Reminder from boot: %s", reminder.getEventTitle());
            scheduleAlarm(reminder, context);
            Timber.i("Alarm scheduling: %s", reminder.getEventTitle());
        }
    }


    /**
     * Saves, schedules, shows a toast and broadcasts, in that order. The toast uses formatOption,
     * so the reminder's minutes must be a configured option.
     */
    @Deprecated
    public void createReminder(Context context, Reminder reminder) {
        Timber.d("Creating event for %s", reminder.getEventId());
        reminderDb.saveReminder(reminder);
        scheduleAlarm(reminder, context);

        Toast.makeText(context,
                context.getString(R.string.reminder_you_will_be_reminded_about) + " " +
                        reminder.getEventTitle() + " " + formatOption(reminder.getReminderBeforeTime()
                            .toMinutes()) + " " +
                        context.getString(
                                R.string.reminder_before_it_starts),
                Toast.LENGTH_LONG).show();
        ReminderManager.sendReminderBroadcast(context, reminder.getEventId(), true);
    }


    public String formatReminderMessage(Reminder reminder) {
        // Minutes are truncated to int and must be one of the configured options. A value missing
        // from the array makes binarySearch return a negative index.
        int pos = Arrays.binarySearch(reminderOptions,
                (int) reminder.getReminderBeforeTime().toMinutes());
        return String.format(messageFormat, reminder.getEventTitle(), reminderOptionsText[pos]);
    }

    /**
     * Offers only options whose reminder time is still in the future. For an event 30 minutes
     * away, a 15-minute option is kept and a 60-minute option is dropped.
     */
    public ArrayList<ReminderOption> getReminderOptions(ZonedDateTime date) {
        ZonedDateTime currentDate = ZonedDateTime.now();
        ArrayList<ReminderOption> reminderOptionList = new ArrayList<>();

        for (int i = 0; i < reminderOptions.length; i++) {
            int option = reminderOptions[i];

            ZonedDateTime reminderTime = date.minusMinutes(option);
            if (reminderTime.isAfter(currentDate)) {
                // Labels are wrapped in setFormat and upper-cased with the default locale.
                String optionText = String.format(setFormat, reminderOptionsText[i]).toUpperCase();
                reminderOptionList.add(new ReminderOption(optionText, option));
            }
        }
        return reminderOptionList;
    }

    public String formatOption(long duration) {
        // duration is in minutes and must match an option exactly, as in formatReminderMessage.
        int pos = Arrays.binarySearch(reminderOptions, (int) duration);
        return String.format(setFormat, reminderOptionsText[pos]);
    }

    public boolean canSetReminder(ZonedDateTime eventDate) {
        // True while the event is at least one minute away. For example, an event 30 seconds away
        // gives now minus 30 seconds, which is before now, so the method returns false.
        return !eventDate.minusMinutes(1L).isBefore(ZonedDateTime.now());
    }

    public boolean deleteReminder(Reminder reminder) {
        // Returns whether ReminderManager holds a reminder for this event id; nothing is changed
        // here.
        return reminderDb.hasReminder(reminder.getEventId());
    }

    public void saveReminder(Reminder reminder) {
        // Stores only; unlike createReminder, no alarm is scheduled.
        reminderDb.saveReminder(reminder);
    }

}
