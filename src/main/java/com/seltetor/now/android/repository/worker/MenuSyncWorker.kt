package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import rx.schedulers.Schedulers

class MenuSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        w60.a_2.a.k("MenuSyncWorker running")
        try {
            // toBlocking().subscribe() waits for completion and rethrows any error, so a failed
            // refresh returns failure.
            ServiceLocator.container.createBookmarkStatusStore().refreshMenu()
                    .subscribeOn(Schedulers.io())
                    .toBlocking()
                    .subscribe()
        } catch (e: Exception) {
            w60.a_2.a.f(e, "MenuSyncWorker error")
            return Result.failure()
        }
        return Result.success()
    }
}
