package source

import androidx.media3.exoplayer.offline.DownloadManager

/**
 * Gives the download service its download manager.
 */
interface PlaybackSource {
    fun createDownloadManager(listener: DownloadManager.Listener): DownloadManager
}
