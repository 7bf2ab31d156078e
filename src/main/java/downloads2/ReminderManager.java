/*
 * Keeps per-event reminders, keyed by event id, in the ReminderStore taken from ServiceLocator,
 * and keeps the alarm system and local listeners in step with that store. cancelReminder is the
 * full removal path: it cancels the AlarmManager alarm, deletes the stored entry, shows a toast
 * and broadcasts the change with is_set false. removeExpiredReminders only deletes store entries.
 * getAllReminders and sendReminderBroadcast are static and reach the container or the broadcast
 * manager directly, so they need no instance.
 */
package downloads2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.ReminderStore;
import app.injection.ServiceLocator;
import app.res.StringResources;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.receiver.ReminderAlarmReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.threeten.bp.ZonedDateTime;
import timber.log.Timber;

/**
 * Stores reminders for events, cancels their alarms and removes expired ones.
 */

public class ReminderManager {
    private final ReminderStore reminderStore;
    private final Context context;

    public ReminderManager(Context context) {
        this.context = context;
        reminderStore = ServiceLocator.getContainer().getReminderStore();
    }

    public static void sendReminderBroadcast(Context context, String eventId, boolean isSet) {
        // A null or empty id returns early, so no broadcast ever carries a blank id.
        if (TextUtils.isEmpty(eventId)) {
            Timber.d("EventDto id is null");
            return;
        }

        Timber.d("Broadcasting reminder action: %s", eventId);
        Intent broadcastReminderIntent = new Intent();
        broadcastReminderIntent.setAction("broadcastReminderAction");
        broadcastReminderIntent.putExtra("broadcast_event_id", eventId);
        broadcastReminderIntent.putExtra("is_set", isSet);

        // LocalBroadcastManager delivers only to receivers registered inside this app process for
        // the broadcastReminderAction action. Those receivers read broadcast_event_id and is_set
        // from the extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastReminderIntent);
    }

    private boolean containsReminder(String id) {
        HashMap<String, Reminder> storedReminders = reminderStore.getReminders();

        if (storedReminders.containsKey(id)) {
            return true;
        }
        return false;
    }

    public static List<Reminder> getAllReminders() {
        HashMap<String, Reminder> reminders = ServiceLocator.getContainer().getReminderStore().getReminders();
        // The stored values are copied into a new list before sorting, so the store's map is not
        // reordered. The order comes from Reminder's own compareTo.
        List<Reminder> allReminders = new ArrayList<>(reminders.values());
        Collections.sort(allReminders);
        return allReminders;
    }

    public void removeExpiredReminders(ZonedDateTime dateTime) {
        for (Reminder reminder : getAllReminders()) {
            // Example: a start of 20:00 plus a two-hour duration gives an end of 22:00. That
            // reminder is removed for a dateTime of 22:30 but kept for exactly 22:00, since
            // isBefore is strict. Removal touches the store, not the list being iterated.
            ZonedDateTime endTime = reminder.getEventStartTime().plus(reminder.getReminderDuration());
            if (endTime.isBefore(dateTime)) {
                removeStoredReminder(reminder.getEventId());
            }
        }
    }

    public void cancelReminder(Reminder reminder) {
        // A reminder that is not stored is ignored entirely: no alarm is cancelled, no toast
        // appears and no broadcast goes out.
        if (containsReminder(reminder.getEventId())) {
            Intent intent = new Intent(context, ReminderAlarmReceiver.class);
            // AlarmManager.cancel only matches a PendingIntent with the same target component and
            // the same request code, here the event id's hashCode, so any code that sets the alarm
            // must build it the same way.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    reminder.getEventId().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }

            removeStoredReminder(reminder.getEventId());
            Toast.makeText(
                    context,
                    context.getString(StringResources.reminder_about) + " " + reminder.getEventTitle() + " " + context.getString(StringResources.reminder_removed),
                    Toast.LENGTH_LONG
            ).show();
            sendReminderBroadcast(context, reminder.getEventId(), false);
        }
    }

    private void removeStoredReminder(String id) {
        reminderStore.removeReminder(id);
    }

    public boolean hasReminder(String eventId) {
        return containsReminder(eventId);
    }

    public void saveReminder(Reminder reminder) {
        reminderStore.addReminder(reminder);
    }
}
