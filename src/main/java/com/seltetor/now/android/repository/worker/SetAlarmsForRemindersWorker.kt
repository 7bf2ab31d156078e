package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ads.ReminderScheduler

class SetAlarmsForRemindersWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        return try {
            // Old reminders are deleted before all are rescheduled; an exception in either step
            // gives failure.
            ReminderScheduler.deleteOldReminders(applicationContext)
            ReminderScheduler.rescheduleAll(applicationContext)
            Result.success()
        } catch (e: Exception) {
            w60.a_2.a.f(e, "SetAlarmsForRemindersWorker error")
            Result.failure()
        }
    }
}
