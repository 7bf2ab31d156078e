/*
 * Turns a reminder alarm broadcast into a user notification. It reads the Reminder parcelled in
 * the intent's bundle and hands it to ReminderScheduler.saveReminder. It drops the reminder if the
 * event has ended, and otherwise posts a notification whose tap opens the event's deep link. Any
 * failure along the way is logged and swallowed.
 */
package com.seltetor.now.android.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.ads.ReminderScheduler;
import app.injection.ServiceLocator;
import app.res.DrawableIds;

import com.seltetor.now.android.pojos.Reminder;

import logging.TimberLogger;

import org.threeten.bp.ZonedDateTime;

public class ReminderAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The bundle is keyed by the Reminder class name and the reminder inside it by
            // reminder_arg; a sender using other keys yields null here and the resulting exception
            // ends in the catch below.
            Bundle extras = intent.getBundleExtra(Reminder.class.getName());
            String channelName = (String) context.getText(app.res.StringResources.app_name);

            Reminder reminder = extras.getParcelable("reminder_arg");

            ReminderScheduler buildReminder = new ReminderScheduler(context);

            // Saving happens before the time check, so expired reminders are still passed to
            // saveReminder.
            buildReminder.saveReminder(reminder);

            // Skips once the event is over (start plus its duration). For example, a 20:00 start
            // lasting an hour is skipped after 21:00.
            if (reminder.getEventStartTime().plus(reminder.getReminderDuration()).isBefore(ZonedDateTime.now())) {
                TimberLogger.d("This event has already passed");
                return;
            }

            String alarmMessage = buildReminder.formatReminderMessage(reminder);
            Intent playerInIntent = ServiceLocator.getContainer().getNavigator(context).buildDeepLinkIntent(reminder.getEventId());

            // The event id's hash serves as both the PendingIntent request code and the
            // notification id, so a repeat alarm for the same event replaces the earlier
            // notification and intent. An explicit mutability flag is required on recent Android
            // versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, reminder.getEventId().hashCode(), playerInIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android 8 and later the notification shows only if a channel with this id has
            // been created.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, context.getString(app.res.StringResources.channel_default_id))
                    .setSmallIcon(DrawableIds.ic_action_live_tv)
                    .setContentTitle(channelName)
                    .setContentText(alarmMessage)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
            manager.notify(reminder.getEventId().hashCode(), notification.build());
        } catch (Exception e) {
            // Any exception, including a null bundle or reminder, is only logged, so the receiver
            // never crashes the app.
            TimberLogger.e(e);
        }
    }
}
