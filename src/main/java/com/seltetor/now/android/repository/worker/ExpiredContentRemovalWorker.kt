/*
 * Walks every stored download and asks DownloadCleanup for a status code for each one. For codes 2
 * and 3 it cancels the download and sends two tracking calls. For any other code it schedules an
 * expiry alarm. The run returns early when there are no downloads. Otherwise it returns success
 * after the loop, and exceptions are not caught here.
 */
package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import analytics.player.DownloadEvent
import app.ads.DownloadCleanup
import timber.log.Timber

class ExpiredContentRemovalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        Timber.i("ExpiredContentRemovalWork running")
        with(ServiceLocator.getContainer()) {
            val downloadRepository = createEventFilter()
            val downloads = downloadRepository.allDownloads
            // Both a null list and an empty list end the run at once with success.
            if (downloads == null || downloads.size == 0) {
                Timber.d("Download cursor is null, nothing to do.")
                return Result.success()
            }
            // One cleanup helper is created per run and reused for each alarm scheduled in the
            // loop.
            val downloadCleanup = DownloadCleanup(applicationContext)
            for (download in downloads) {
                val downloadStatus = DownloadCleanup.getDownloadStatus(download)
                // Codes 2 and 3 both cancel the download. They differ only in the tracking event
                // they send and the order of the two tracking calls. Every other code, including
                // unknown ones, keeps the download and sets an alarm.
                when (downloadStatus) {
                    // Status 2 tracks EXPIRED, then the asset's expiry.
                    2 -> {
                        Timber.d("Item either expired or watched, and 48 hours have gone by. Adding item to be deleted: %s", download)
                        downloadRepository.cancelDownload(download)
                        ServiceLocator.getContainer().trackingManager.onDownloadAction(DownloadEvent.EXPIRED, download, "")
                        ServiceLocator.getContainer().trackingManager.onPinEntered(download.metadata.genRefId)
                    }
                    // Status 3 tracks the asset's expiry first, then DELETEWITHOUTWATCHING.
                    3 -> {
                        Timber.d("Adding item to be deleted: %s", download)
                        downloadRepository.cancelDownload(download)
                        ServiceLocator.getContainer().trackingManager.onPinEntered(download.metadata.genRefId)
                        ServiceLocator.getContainer().trackingManager.onDownloadAction(DownloadEvent.DELETEWITHOUTWATCHING, download, "")
                    }
                    else -> {
                        Timber.d("Setting Alarm for item that is not expired yet: %s", download)
                        downloadCleanup.scheduleExpiryAlarm(download)
                    }
                }
            }
        }
        return Result.success()
    }
}
