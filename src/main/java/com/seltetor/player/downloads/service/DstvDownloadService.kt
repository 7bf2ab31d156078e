/*
 * Runs the media3 foreground download service, getting its DownloadManager from a PlaybackSource
 * resolved through Koin and showing download progress in a notification. getDownloadManager must
 * run before getForegroundNotification, because it is what sets up the notification helper that
 * the latter reads. The nested listener is handed to the manager and receives each download state
 * change.
 */
package com.seltetor.player.downloads.service

import android.app.Notification
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import source.PlaybackSource
import resourceids.DrawableIds

/**
 * Passes 2 to DownloadService as the id of the foreground notification.
 */
class DstvDownloadService : DownloadService(
    2
), KoinComponent
{


    // This is lateinit, so reading it before getDownloadManager has run throws
    // UninitializedPropertyAccessException.
    private lateinit var downloadNotificationHelper: DownloadNotificationHelper
    // Koin resolves this only on first access, so repeated getDownloadManager calls reuse the same
    // PlaybackSource.
    private val downloadManagerLazy: Lazy<PlaybackSource> =
        lazy(KoinPlatformTools.defaultLazyMode()) { get<PlaybackSource>() }
    private val downloadListener = DownloadListener()

    // Uses job id 1 with the platform scheduler.
    override fun getScheduler(): Scheduler = PlatformScheduler(this, 1)

    override fun getDownloadManager(): DownloadManager {
        downloadNotificationHelper = DownloadNotificationHelper(
            this,
            "download_channel",
        )

        return resolveDownloadManager().createDownloadManager(downloadListener)
    }

    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int
    ): Notification {
        // The two nulls are the content intent and the message, so the notification shows only the
        // icon and the progress of the downloads.
        return downloadNotificationHelper.buildProgressNotification(
            this,
            DrawableIds.settings_icon_unfocused,
            null,
            null,
            downloads,
            notMetRequirements
        )
    }

    private fun resolveDownloadManager() = downloadManagerLazy.value


    companion object

    class DownloadListener : DownloadManager.Listener {

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            super.onDownloadChanged(downloadManager, download, finalException)
            // Only STATE_COMPLETED is matched, and it does nothing; every other state passes
            // through with no effect.
            when (download.state) {
                Download.STATE_COMPLETED -> {
                    // No action is taken for completed downloads.
                }
            }
        }

    }

}
