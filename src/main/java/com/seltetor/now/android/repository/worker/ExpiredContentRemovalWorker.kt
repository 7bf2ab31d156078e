package com.seltetor.now.android.repository.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import analytics.player.DownloadEvent
import utils.DownloadExpiryScheduler

class ExpiredContentRemovalWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        w60.a_2.a.k("ExpiredContentRemovalWork running")
        with(ServiceLocator.container) {
            val downloadRepository = createEventFilter()
            val downloads = downloadRepository.all
            // A null or empty list ends the run with success.
            if (downloads == null || downloads.size == 0) {
                w60.a_2.a.a("Download cursor is null, nothing to do.")
                return Result.success()
            }
            val downloadCleanup = createAccessTokenStore()
            // Each download is removed or given an expiry alarm, depending on the status code.
            for (download in downloads) {
                val downloadStatus = DownloadExpiryScheduler.getDownloadStatus(download)
                when (downloadStatus) {
                    // Status 2 tracks EXPIRED before removing the download state.
                    2 -> {
                        w60.a_2.a.a("Item either expired or watched, and 48 hours have gone by. Adding item to be deleted: %s", download)
                        downloadRepository.cancelDownload(download)
                        ServiceLocator.container.trackingManager.trackDownloadEvent(DownloadEvent.EXPIRED, download, "")
                        ServiceLocator.container.trackingManager.removeDownloadState(download.metadata.serverState)
                    }
                    // Status 3 removes the state first, then tracks DELETEWITHOUTWATCHING.
                    3 -> {
                        w60.a_2.a.a("Adding item to be deleted: %s", download)
                        downloadRepository.cancelDownload(download)
                        ServiceLocator.container.trackingManager.removeDownloadState(download.metadata.serverState)
                        ServiceLocator.container.trackingManager.trackDownloadEvent(DownloadEvent.DELETEWITHOUTWATCHING, download, "")
                    }
                    else -> {
                        w60.a_2.a.a("Setting Alarm for item that is not expired yet: %s", download)
                        downloadCleanup.scheduleExpiryAlarm(download)
                    }
                }
            }
        }
        return Result.success()
    }
}
