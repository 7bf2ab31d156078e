/*
 * createDownloadManager is both factory and lookup: the first call builds the manager and stores
 * it, and every later call returns the stored one and only registers the listener.
 */
package source

import android.content.Context
import android.os.Environment
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.DownloadManager
import app.playback.SharedCache
import java.io.File
import java.util.concurrent.Executors

/**
 * Builds one download manager over the shared download cache in the app's downloads folder, and
 * hands the same manager back on later calls, each listener added once.
 */
@OptIn(markerClass = [UnstableApi::class])
class PlaybackSourceImpl(
    private val context: Context,
    private val databaseProvider: DatabaseProvider,
    private val dataSourceFactory: DataSource.Factory
) : PlaybackSource {

    private var downloadManager: DownloadManager? = null

    override fun createDownloadManager(listener: DownloadManager.Listener): DownloadManager {
        // The cache, the data source factory and a single-thread executor for download work are
        // fixed at this first construction.
        val manager = downloadManager ?: DownloadManager(
            context,
            databaseProvider,
            SharedCache.createCache(downloadDirectory(), databaseProvider),
            dataSourceFactory,
            Executors.newSingleThreadExecutor()
        ).also { downloadManager = it }
        // Removing first means a listener passed on several calls ends up registered once rather
        // than once per call.
        manager.removeListener(listener)
        manager.addListener(listener)
        return manager
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and filesDir takes its
     * place, giving filesDir/media3_downloads.
     */
    private fun downloadDirectory(): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, DOWNLOAD_FOLDER)

    companion object {
        private const val DOWNLOAD_FOLDER = "media3_downloads"
    }
}
