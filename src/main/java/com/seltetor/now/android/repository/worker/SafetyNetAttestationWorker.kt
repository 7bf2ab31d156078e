/*
 * Runs the preferences count request on the IO scheduler and blocks until its single value
 * arrives. The value is discarded.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import rx.schedulers.Schedulers
import timber.log.Timber

class SafetyNetAttestationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        Timber.i("SafetyNetAttestationWorker running")
        try {
            // The value is not used. Only whether the call throws matters: an exception gives
            // failure, and otherwise the run succeeds.
            ServiceLocator.getContainer().preferences.count
                    .subscribeOn(Schedulers.io())
                    .toBlocking()
                    .value()
        } catch (e: Exception) {
            Timber.e(e, "SafetyNetAttestationWorker error")
            return Result.failure()
        }
        return Result.success()
    }
}
