package app.player2

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import androidx.media3.common.k_2
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.a_2
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.source.c0_2
import androidx.media3.exoplayer.source.i_2
import app.playback.BitmovinAnalytics
import app.playback.SharedCache
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback
import config.PlayerConfig
import drm.DrmScheme
import drm.DrmSessionProvider
import logging.Logger
import mediautil.MediaUtils
import resourceids.StringIds
import ui.player.state.MediaSourceListState
import ui.player.state.MediaSourceState
import java.io.File

/**
 * Each resolve method returns an error state with a fixed message instead of throwing.
 */
class PlaybackMediaSourceFactory(
    private val appContext: Application,
    private val dataSourceFactory: a_2.a_3,
    private val licenseUrl: String,
    private val dstvPlaybackRepository: PlaybackRepository,
    private val databaseProvider: PlayerConfig,
    private val bitmovinAnalyticsManager: BitmovinAnalytics,
) : MediaResolver {

    companion object {
        const val MAX_RETRY_COUNT = 8
    }

    /**
     * Releases the shared cache before creating a new one over path. Any failure is printed and
     * then rethrown to the caller.
     */
    private fun createOfflineDataSourceFactory(path: String): a_2.a_3 {
        Logger.debug("Use offline DefaultDataSourceFactory")
        return try {
            SharedCache.release()

            val cacheDataSourceFactory =
                androidx.media3.datasource.cache.a_2.c_2().j(FileDataSource.b_2()).i(
                    SharedCache.createCache(
                        File(
                            path
                        ), databaseProvider
                    )
                ).k(null).n(dataSourceFactory).m(1)
                    .l(null)
            cacheDataSourceFactory
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    override suspend fun resolveMedia(mediaItem: k_2): MediaSourceState {
        return try {
            Logger.info("%s pulseAdsMediaSource Called", "pulseAdsMediaSource")

            val userAgent = MediaUtils.getUserAgent(
                appContext,
                appContext.getString(StringIds.app_name)
            )
            val defaultHttpDataSourceFactory = androidx.media3.datasource.d_2.b_2()
                .g(userAgent)
                .f(null)
                .d(8000)
                .e(8000).c(true)
            val defaultDataSourceFactory = androidx.media3.datasource.c_2.a_2(
                appContext,
                defaultHttpDataSourceFactory
            )
            val mediaSource = c0_2
                .b_2(defaultDataSourceFactory).d(
                    mediaItem
                )
            MediaSourceState(progressiveMediaSource = mediaSource)

        } catch (e: Exception) {
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceState(error = true, errorMessage = "Device not supported")
                }

                else -> {
                    MediaSourceState(error = true, errorMessage = "Failed to start playback")
                }
            }
        }
    }

    override suspend fun resolvePlayback(mediaItem: k_2): MediaSourceState {
        return try {
            // When mediaItem.b is null, toString() yields the text "null", and that text is sent
            // as contentId.
            val uri = Uri.parse(licenseUrl).buildUpon()
                .appendQueryParameter(
                    "contentId",
                    mediaItem.b?.t.toString()
                )
                .build()

            val callback = DstvPlayerMediaDrmCallback(uri.toString()) {
                bitmovinAnalyticsManager.stopAnalytics()
            }

            // If the built source is not a DashMediaSource, the cast throws and the result is the
            // "Failed to start playback" state.
            var mediaSource = i_2(dataSourceFactory)
                .r(dstvPlaybackRepository.getLiveConfig().getTargetOffsetMs())
                .e(
                    DrmSessionProvider(
                        callback,
                        DrmScheme.getUuid(),
                        ByteArray(0),
                        false
                    )
                ).d(mediaItem) as DashMediaSource

            MediaSourceState(mediaSource)

        } catch (e: Exception) {
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceState(error = true, errorMessage = "Device not supported")
                }

                else -> {
                    MediaSourceState(error = true, errorMessage = "Failed to start playback")
                }
            }
        }
    }

    /**
     * metaData is indexed in step with mediaItems and must be at least as long. A shorter list
     * throws inside the try and turns the whole call into the generic error state.
     */
    @SuppressLint("SuspiciousIndentation")
    override suspend fun resolvePlaylist(
        mediaItems: List<k_2>,
        metaData: List<PlayerVideoMetaData>,
        onStop: () -> Unit
    ): MediaSourceListState {
        return try {
            val mediaSources = mutableListOf<DashMediaSource>()
            for (index in mediaItems.indices) {

                val uri = Uri.parse(licenseUrl).buildUpon()
                    .appendQueryParameter(
                        "contentId",
                        mediaItems[index].b?.t.toString()
                    )
                    .build()

                val callback = DstvPlayerMediaDrmCallback(uri.toString()) {
                    bitmovinAnalyticsManager.stopAnalytics()
                }
                // Every item's callback gets the same onStop.
                callback.setOnStop(onStop)

                var mediaSource: DashMediaSource

                val offlineLicense = metaData[index].getDrmLicenceKeySetId()
                // A null key set id takes the network data source with an empty key set and false.
                // Otherwise the item uses an offline cache over its video URI, with its key set id
                // and true.
                if (offlineLicense == null) {
                    mediaSource = DashMediaSource.Factory(dataSourceFactory).e(
                        DrmSessionProvider(
                            callback,
                            DrmScheme.getUuid(),
                            ByteArray(0),
                            false
                        )
                    )
                        .d(mediaItems[index])

                    mediaSources.add(mediaSource)
                } else {
                    // A failure on one offline item is printed and that item is skipped. The
                    // returned list can then be shorter than mediaItems, so positions no longer
                    // match. For example, with 3 items where item 1 fails, the list holds items 0
                    // and 2.
                    try {
                        //  ==== play offline support ====
                        val offlineDataSourceFactory =
                            createOfflineDataSourceFactory(metaData[index].getVideoUri().toString())
                        callback.setDownloaded(metaData[index].isDownloaded())
                        mediaSource = DashMediaSource.Factory(offlineDataSourceFactory).e(
                            DrmSessionProvider(
                                callback,
                                DrmScheme.getUuid(),
                                metaData[index].getDrmLicenceKeySetId(),
                                true
                            )
                        ).d(mediaItems[index])
                        mediaSources.add(mediaSource)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            MediaSourceListState(mediaSources)

        } catch (e: Exception) {
            when (e) {
                is UnsupportedDrmException -> {
                    MediaSourceListState(error = true, errorMessage = "Device not supported")
                }

                else -> {
                    MediaSourceListState(error = true, errorMessage = "Failed to start playback")
                }
            }
        }
    }
}
