/*
 * Background work that refreshes user info, but only for a logged-in user. It blocks the worker
 * thread on the fetch running on the IO scheduler.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import rx.schedulers.Schedulers
import timber.log.Timber

class AdditionalUserInfoWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        Timber.i("AdditionalUserInfoWorker running")
        with(ServiceLocator.getContainer()) {
            // A signed-out user ends the run with success, so the work is not retried for that
            // reason.
            if (analyticsClient.isLoggedIn) {
                try {
                    // toBlocking().value() waits for the single result and discards it. An error
                    // is thrown here and turns into a failure result.
                    sessionManager.fetchUserInfo().subscribeOn(Schedulers.io()).toBlocking().value()
                } catch (e: Exception) {
                    Timber.e(e, "AdditionalUserInfoWorker error")
                    return Result.failure()
                }
            } else {
                Timber.i("Not logged in, cancelling this worker run")
                return Result.success()
            }
        }
        return Result.success()
    }
}
