/*
 * Extends ReminderScheduler to turn a programme reminder on or off from the TV guide. If
 * deleteReminder says the reminder already exists, it is cancelled in reminderDb. Otherwise, when
 * canSetReminder accepts the start time, a ReminderDialogFragment is shown with options built for
 * that start time.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;

import com.seltetor.now.android.pojos.Reminder;

import java.util.HashMap;

import analytics.player.EventType;
import analytics.player.TrackingSection;
import app.ads.ReminderScheduler;
import app.injection.ServiceLocator;

public class ReminderController extends ReminderScheduler {
    /**
     * The constructor is package-private, so only classes in this package can create the
     * controller.
     */
    ReminderController(Context context) {
        super(context);
    }

    @Deprecated
    public void showReminderDialog(final FragmentManager fm, final Reminder reminder) {
        final boolean deleteReminder = deleteReminder(reminder);
        if (deleteReminder) {
            reminderDb.cancelReminder(reminder);
            if (!TextUtils.isEmpty(reminder.getEventTitle())) {
                // The removal is tracked only for reminders whose event title is non-empty, always
                // under the LIVETV section.
                ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.REMINDME_REMOVE, TrackingSection.LIVETV, new HashMap<>());
            }
        } else if (canSetReminder(reminder.getEventStartTime())) {
            // The dialog is shown under the tag "reminder_dialog"; its choice reaches the host
            // activity through ReminderOptionListener, not this controller.
            ReminderDialogFragment.newInstance(reminder, getReminderOptions(reminder.getEventStartTime())).show(fm, "reminder_dialog");
        }
    }

}
