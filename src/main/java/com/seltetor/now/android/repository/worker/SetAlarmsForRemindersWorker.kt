/*
 * Deletes old reminders and then reschedules all reminder alarms, reporting failure when either
 * step throws.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ads.ReminderScheduler
import timber.log.Timber

class SetAlarmsForRemindersWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        return try {
            // Deletion runs first, so if it throws, rescheduling is skipped and the run reports
            // failure.
            ReminderScheduler.deleteOldReminders(applicationContext)
            ReminderScheduler.rescheduleAll(applicationContext)
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "SetAlarmsForRemindersWorker error")
            Result.failure()
        }
    }
}
