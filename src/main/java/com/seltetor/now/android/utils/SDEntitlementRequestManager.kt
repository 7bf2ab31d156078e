/*
 * Defines a WorkManager worker that logs a message, then requests a DRM session from the service
 * locator's session manager with the "streaming" argument and waits for its single result.
 */
package com.seltetor.now.android.utils

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.injection.ServiceLocator

import logging.TimberLogger

import rx.android.schedulers.AndroidSchedulers

object SDEntitlementRequestManager {

    class SDEntitlementRequestWorker(context : Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        override fun doWork(): Result {
            TimberLogger.info("SD Session Refresh called before expiry from worker")
            // Blocks the worker thread until the request has completed
            ServiceLocator.getContainer().sessionManager.fetchDrmSession("streaming", true).observeOn(AndroidSchedulers.mainThread()).toBlocking().value()
            // Success is returned once the blocking call comes back; an error from it is thrown
            // out of doWork instead.
            return Result.success()
        }
    }
}
