/*
 * Sets up and tears down analytics collection for one ExoPlayer session. startAnalytics reads the
 * licence and build details from PlayerConfig, turns the video metadata into default and source
 * metadata, creates a collector and attaches it to the player. stopAnalytics detaches that
 * collector and clears it. The collector field is the only state the two calls share, so call
 * stopAnalytics before the next startAnalytics.
 */
package app.playback

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.player2.PlayerConfig
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.media3.exoplayer.api.IMedia3ExoPlayerCollector
import com.seltetor.player.dto.PlayerVideoMetaData
import timber.log.Timber

class BitmovinAnalytics(
    private val context: Context,
    private val playBackRepository: PlayerConfig,
) {
    /**
     * Holds the collector from the latest startAnalytics call. It is null before any start and
     * after stopAnalytics, so stopping when nothing was started does nothing.
     */
    private var collector: IMedia3ExoPlayerCollector? = null

    fun startAnalytics(player: ExoPlayer, playerVideoMetaData: PlayerVideoMetaData) {
        try {
            val analyticsConfig =
                AnalyticsConfig(playBackRepository.playbackConfig.bitmovinLicense)
            // The custom data values are positional, so the order of these arguments sets which
            // slot each lands in. The last slot carries the item id only for live playback and an
            // empty string otherwise.
            val customData = CustomData(
                playerVideoMetaData.playId,
                playBackRepository.playbackConfig.exoplayerConfigVariant,
                "VERSION_NAME: ${playBackRepository.playbackConfig.appVersion}",
                playBackRepository.playbackConfig.productId,
                "SessionServiceEnabled: ${playBackRepository.livePlaybackConfig.isBackgroundPlayerEnabled}",
                "SoftwareDecoderEnabled: ${playBackRepository.livePlaybackConfig.isSoftwareDecoderEnabled}",
                if(playerVideoMetaData.isLive) playerVideoMetaData.manItemId else ""

            )

            val defaultMetadata = DefaultMetadata(
                "Example Player",
                playBackRepository.playbackConfig.base36Id,
                customData
            )
            collector = IMedia3ExoPlayerCollector.Factory.create(context, analyticsConfig, defaultMetadata)
            // Live playback is reported under its channel id, while on-demand playback uses the
            // item id.
            val sourceId = if (playerVideoMetaData.isLive) {
                playerVideoMetaData.channelId
            } else {
                playerVideoMetaData.id
            }
            val sm = SourceMetadata(
                title = playerVideoMetaData.title,
                videoId = sourceId, isLive = playerVideoMetaData.isLive,
            )
            // The source metadata is assigned before attachPlayer, so it is in place when the
            // player is attached.
            collector?.sourceMetadata = sm
            collector?.attachPlayer(player)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopAnalytics() {
        try {
            Timber.d("Detaching bitmovin analytics")
            collector?.detachPlayer()
            // The field is cleared only after a successful detach. If detaching throws, the old
            // collector stays referenced.
            collector = null
        } catch (e: Exception) {
            Timber.tag("Failed to detach bitmovin collector").w(e)
        }
    }
}
