/*
 * Builds Media3 media sources in three forms: a plain progressive source for ad media, a
 * DRM-protected source for one item, and a list of DASH sources for a playlist that may mix
 * streamed and downloaded items. Each DRM source gets a DstvPlayerMediaDrmCallback aimed at
 * licenseUrl, with the item's tag as contentId, and a DrmSessionProvider. Downloaded items read
 * through a cache opened on the item's video path instead of the injected dataSourceFactory. Every
 * resolve method turns exceptions into an error state with a user-facing message rather than
 * throwing.
 */
package app.player2

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.database.DatabaseProvider
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.playback.BitmovinAnalytics
import app.playback.SharedCache
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback
import drm.DrmScheme
import drm.DrmSessionProvider
import logging.TimberLogger
import resourceids.StringIds
import ui.player.state.MediaSourceListState
import ui.player.state.MediaSourceState
import java.io.File

class PlaybackMediaSourceFactory(
    private val appContext: Application,
    private val dataSourceFactory: DataSource.Factory,
    private val licenseUrl: String,
    private val dstvPlaybackRepository: PlaybackRepository,
    private val databaseProvider: DatabaseProvider,
    private val bitmovinAnalyticsManager: BitmovinAnalytics,
) : MediaResolver {

    companion object {
        const val MAX_RETRY_COUNT = 8
    }

    /**
     * Builds a read-only cache factory over the files at path, with the injected network factory
     * as upstream for anything not in the cache.
     */
    private fun createOfflineDataSourceFactory(path: String): DataSource.Factory {
        TimberLogger.debug("Use offline DefaultDataSourceFactory")
        return try {
            SharedCache.release()

            // A null write sink means data fetched upstream is not written back to the cache.
            // FLAG_BLOCK_ON_CACHE makes reads wait on a locked cache key instead of going
            // upstream.
            val cacheDataSourceFactory =
                CacheDataSource.Factory().setCacheReadDataSourceFactory(FileDataSource.Factory()).setCache(
                    SharedCache.createCache(
                        File(
                            path
                        ), databaseProvider
                    )
                ).setCacheWriteDataSinkFactory(null).setUpstreamDataSourceFactory(dataSourceFactory).setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
                    .setEventListener(null)
            cacheDataSourceFactory
        } catch (e: Exception) {
            // The trace is printed and the exception rethrown, so resolvePlaylist still turns it
            // into its error state.
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Builds an unencrypted progressive source for ad playback with its own HTTP stack, without
     * the injected dataSourceFactory or the license URL.
     */
    override suspend fun resolveMedia(mediaItem: MediaItem): MediaSourceState {
        return try {
            TimberLogger.info("%s pulseAdsMediaSource Called", "pulseAdsMediaSource")

            val userAgent = Util.getUserAgent(
                appContext,
                appContext.getString(StringIds.app_name)
            )
            // Connect and read each time out after 8000 ms, and redirects between http and https
            // are followed.
            val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(null)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
            // DefaultDataSource serves local schemes such as file or asset itself and hands http
            // and https URIs to the HTTP factory above.
            val defaultDataSourceFactory = DefaultDataSource.Factory(
                appContext,
                defaultHttpDataSourceFactory
            )
            val mediaSource = ProgressiveMediaSource
                .Factory(defaultDataSourceFactory).createMediaSource(
                    mediaItem
                )
            MediaSourceState(adsMediaSource = mediaSource)

        } catch (e: Exception) {
            // Errors come back as a state with throwError set, so callers must check that flag
            // rather than catch.
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceState(throwError = true, message = "Device not supported")
                }

                else -> {
                    MediaSourceState(throwError = true, message = "Failed to start playback")
                }
            }
        }
    }

    /**
     * Resolves one DRM-protected item, letting DefaultMediaSourceFactory pick the source type and
     * then casting it. A non-DASH item makes the cast throw ClassCastException, which ends in the
     * generic failure state.
     */
    override suspend fun resolvePlayback(mediaItem: MediaItem): MediaSourceState {
        return try {
            // When mediaItem.localConfiguration is null, toString() yields the text "null", and that text is sent
            // as contentId.
            val uri = Uri.parse(licenseUrl).buildUpon()
                .appendQueryParameter(
                    "contentId",
                    mediaItem.localConfiguration?.tag.toString()
                )
                .build()

            // The lambda stops Bitmovin analytics, and DstvPlayerMediaDrmCallback decides when it
            // runs.
            val callback = DstvPlayerMediaDrmCallback(uri.toString()) {
                bitmovinAnalyticsManager.stopAnalytics()
            }

            // The live target offset comes from livePlaybackConfig, so live streams aim that many
            // milliseconds behind the live edge unless the media item sets its own offset.
            var mediaSource = DefaultMediaSourceFactory(dataSourceFactory)
                .setLiveTargetOffsetMs(dstvPlaybackRepository.livePlaybackConfig.targetOffsetMs)
                .setDrmSessionManagerProvider(
                    DrmSessionProvider(
                        callback,
                        DrmScheme.getUuid(),
                        ByteArray(0),
                        false
                    )
                ).createMediaSource(mediaItem) as DashMediaSource

            MediaSourceState(mediaSource)

        } catch (e: Exception) {
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceState(throwError = true, message = "Device not supported")
                }

                else -> {
                    MediaSourceState(throwError = true, message = "Failed to start playback")
                }
            }
        }
    }

    /**
     * Builds one DashMediaSource per media item, in the same order, pairing each item with the
     * metaData entry at its index. If metaData is shorter than mediaItems, an
     * IndexOutOfBoundsException is thrown and the whole call returns the generic failure state.
     */
    @SuppressLint("SuspiciousIndentation")
    override suspend fun resolvePlaylist(
        mediaItems: List<MediaItem>,
        metaData: List<PlayerVideoMetaData>,
        onStop: () -> Unit
    ): MediaSourceListState {
        return try {
            val mediaSources = mutableListOf<DashMediaSource>()
            for (index in mediaItems.indices) {

                val uri = Uri.parse(licenseUrl).buildUpon()
                    .appendQueryParameter(
                        "contentId",
                        mediaItems[index].localConfiguration?.tag.toString()
                    )
                    .build()

                val callback = DstvPlayerMediaDrmCallback(uri.toString()) {
                    bitmovinAnalyticsManager.stopAnalytics()
                }
                // onStop is handed to the callback as its success action for every item, streamed
                // or downloaded.
                callback.setOnSuccess(onStop)

                var mediaSource: DashMediaSource

                // A stored key set id marks the item as downloaded with an offline license.
                // Without one, the item streams through the injected dataSourceFactory.
                val offlineLicense = metaData[index].drmLicenceKeySetId
                if (offlineLicense == null) {
                    mediaSource = DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(
                        DrmSessionProvider(
                            callback,
                            DrmScheme.getUuid(),
                            ByteArray(0),
                            false
                        )
                    )
                        .createMediaSource(mediaItems[index])

                    mediaSources.add(mediaSource)
                } else {
                    // A failure on one offline item is printed and rethrown, so the whole call
                    // returns the error state and the list always matches mediaItems.
                    try {
                        //  ==== play offline support ====
                        val offlineDataSourceFactory =
                            createOfflineDataSourceFactory(metaData[index].videoUri.toString())
                        callback.setDownload(metaData[index].isDownloaded)
                        // Here DrmSessionProvider gets the stored key set id and true, where the
                        // streamed branch passes an empty array and false.
                        mediaSource = DashMediaSource.Factory(offlineDataSourceFactory).setDrmSessionManagerProvider(
                            DrmSessionProvider(
                                callback,
                                DrmScheme.getUuid(),
                                metaData[index].drmLicenceKeySetId,
                                true
                            )
                        ).createMediaSource(mediaItems[index])
                        mediaSources.add(mediaSource)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        throw e
                    }
                }
            }

            // This is reached only when every item built a source, so the list has one entry per
            // media item.
            MediaSourceListState(mediaSources)

        } catch (e: Exception) {
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceListState(throwError = true, message = "Device not supported")
                }

                else -> {
                    MediaSourceListState(throwError = true, message = "Failed to start playback")
                }
            }
        }
    }
}
