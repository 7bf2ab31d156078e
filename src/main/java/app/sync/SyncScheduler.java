/*
 * Re-queues the menu sync, reminder alarms and TV recommendations through WorkScheduler, in that
 * order. It then reports to the Callback exactly once: onRescheduled on success, or onError with
 * RESULT_CANCELED and null data if a step throws a RuntimeException.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltetor.now.android.repository.worker.WorkScheduler;

import logging.TimberLogger;

/**
 * Schedules the background syncs again (menu, reminder alarms, TV recommendations) and reports
 * the outcome to the callback.
 */
public class SyncScheduler {

    public interface Callback {
        void onRescheduled();

        void onError(int resultCode, Intent resultData);
    }

    public static void rescheduleSync(Context context, Callback callback) {
        try {
            WorkScheduler.Companion.scheduleMenuSync();
            WorkScheduler.Companion.scheduleAlarmsForReminders();
            WorkScheduler.Companion.scheduleTvRecommendations();
        } catch (RuntimeException e) {
            TimberLogger.error(e, "Could not reschedule the syncs");
            callback.onError(Activity.RESULT_CANCELED, null);
            // Returning here keeps onRescheduled from also firing; steps scheduled before the
            // failure stay scheduled.
            return;
        }
        callback.onRescheduled();
    }
}
