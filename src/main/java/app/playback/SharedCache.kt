/*
 * Keeps one process-wide media3 SimpleCache. createCache releases any previous instance before
 * building a new one, and release frees the current one.
 */
package app.playback

import java.io.File

class SharedCache {
    companion object {
        private var sharedInstance: androidx.media3.datasource.cache.SimpleCache? = null
        fun createCache(
            downloadUrl: File,
            databaseProvider: androidx.media3.database.DatabaseProvider
        ): androidx.media3.datasource.cache.SimpleCache {
            // Releasing first frees the earlier instance's hold on its folder, since the library
            // rejects a second live instance on the same folder.
            if (sharedInstance != null) {
                sharedInstance?.release()
                sharedInstance = null
            }
            // NoOpCacheEvictor never removes entries, so the cache grows until its content is
            // removed by other means.
            sharedInstance = androidx.media3.datasource.cache.SimpleCache(
                downloadUrl,
                androidx.media3.datasource.cache.NoOpCacheEvictor(),
                databaseProvider
            )
            return sharedInstance!!
        }

        fun release() {
            if (sharedInstance != null) {
                sharedInstance!!.release()
                sharedInstance = null
            }
        }
    }
}
