// Stand-in for Bitmovin analytics, which is not rebuilt here: a collector attached to a Media3 player.
// Nothing is collected or sent; the collector only remembers its player and source metadata.
package com.bitmovin.analytics.media3.exoplayer.api

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata

interface IMedia3ExoPlayerCollector {
    var sourceMetadata: SourceMetadata

    fun attachPlayer(player: ExoPlayer)

    fun detachPlayer()

    object Factory {
        @JvmStatic
        fun create(context: Context, config: AnalyticsConfig, defaultMetadata: DefaultMetadata): IMedia3ExoPlayerCollector =
            object : IMedia3ExoPlayerCollector {
                private var player: ExoPlayer? = null
                override var sourceMetadata = SourceMetadata()

                override fun attachPlayer(player: ExoPlayer) {
                    this.player = player
                }

                override fun detachPlayer() {
                    player = null
                }
            }
    }
}
