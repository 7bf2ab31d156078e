/*
 * Chooses the network stack for player media requests from the current playback config. When
 * isCronetEnable is set it returns a Cronet-backed factory; otherwise it returns default HTTP
 * sources wrapped by AnalyticsHttpDataSource. Both branches attach the same bandwidth meter as
 * transfer listener and set the same user agent.
 */
package playback.datasource

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import app.player2.PlayerConfig
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

@OptIn(markerClass = [UnstableApi::class])
class PlayerDataSourceFactory(
        private val playbackRepository: PlayerConfig,
        private val httpDataSource: AnalyticsHttpDataSource,
        private val cronetDataSource: CronetDataSourceFactory,
        private val bandwidthMeter: DefaultBandwidthMeter,
        private val userAgent: String
) : DataSourceFactoryProvider {

    /**
     * The config is read on every call rather than at construction, so a change to it affects only
     * factories created afterwards.
     */
    override fun createDataSourceFactory(): DataSource.Factory {
        // The playback config decides whether the Cronet engine is used
        return if (playbackRepository.getPlaybackConfig().isCronetEnable) {
            // userAgent is passed here as well, for CronetUtil.buildCronetEngine.
            cronetDataSource.createFactory(userAgent)
                .setTransferListener(bandwidthMeter)
                .setUserAgent(userAgent)
        } else {
            // Only this branch passes HTTP errors to the analytics wrapper. Sources from the
            // Cronet branch don't stop analytics when they fail.
            httpDataSource.createFactory(DefaultHttpDataSource.Factory()
                .setTransferListener(bandwidthMeter)
                .setUserAgent(userAgent))
        }
    }

}
