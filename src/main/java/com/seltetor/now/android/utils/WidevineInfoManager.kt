/*
 * Runs a one-time background job that takes the first device info item, tidies its text and stores
 * it as details on the shared error report. schedule only enqueues the worker, and it logs any
 * exception raised while enqueueing instead of passing it on.
 */
package com.seltetor.now.android.utils

import android.content.Context

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.base.ErrorReport

import logging.TimberLogger

import deviceinfo.DeviceInfoRepository

object WidevineInfoManager {

    @JvmStatic
    fun schedule(context: Context) {
        try {
            val request = OneTimeWorkRequestBuilder<WidevineInfoWorkerClass>().build()
            WorkManager.getInstance(context).enqueue(request)
        } catch (e: Exception) {
            TimberLogger.error(e)
        }
    }

    class WidevineInfoWorkerClass(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        override fun doWork(): Result {
            try {
                val deviceInfoRepository: DeviceInfoRepository = DeviceInfoRepository.getOrCreate(applicationContext)
                val allInfo = deviceInfoRepository.getInfoItems()
                // A null or empty list stores nothing, and the work still reports success.
                if (!allInfo.isNullOrEmpty()) {
                    var widevineProperties = allInfo[0].toString()

                    // Turns the raw property dump into a readable block for the error report
                    if (widevineProperties.contains("widevine_properties:")) {
                        widevineProperties = widevineProperties.replace("widevine_properties:", "Widevine properties:\n")

                        if (widevineProperties.contains(" vendor")) {
                            // Removes the space in every occurrence, so "a vendor" becomes
                            // "avendor".
                            widevineProperties = widevineProperties.replace(" vendor", "vendor")
                        }
                    }

                    ErrorReport.getInstance().setDetails(widevineProperties)
                }
            } catch (e: Exception) {
                // Any exception while reading or storing marks the work as failed without logging
                // it.
                return Result.failure()
            }
            return Result.success()
        }
    }
}
