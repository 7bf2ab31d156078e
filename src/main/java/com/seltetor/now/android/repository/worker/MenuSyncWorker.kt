/*
 * Syncs data by subscribing to the bookmark status store's playlist stream on the IO scheduler.
 * The worker thread blocks until that stream terminates.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import rx.schedulers.Schedulers
import timber.log.Timber

class MenuSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        Timber.i("MenuSyncWorker running")
        try {
            // toBlocking().subscribe() ignores the emitted values and waits for the stream to end.
            // An exception thrown here makes the run report failure.
            ServiceLocator.getContainer().createBookmarkStatusStore().observePlaylistResult()
                    .subscribeOn(Schedulers.io())
                    .toBlocking()
                    .subscribe()
        } catch (e: Exception) {
            Timber.e(e, "MenuSyncWorker error")
            return Result.failure()
        }
        return Result.success()
    }
}
