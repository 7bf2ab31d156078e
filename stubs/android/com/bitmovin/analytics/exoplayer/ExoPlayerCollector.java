// Stand-in for Bitmovin analytics, which is not rebuilt here: a collector attached to an ExoPlayer 2
// player. Nothing is collected or sent; it only remembers its player.
package com.bitmovin.analytics.exoplayer;

import android.content.Context;

import com.bitmovin.analytics.BitmovinAnalyticsConfig;
import com.google.android.exoplayer2.ExoPlayer;

public class ExoPlayerCollector {

    private final BitmovinAnalyticsConfig config;
    private ExoPlayer player;

    public ExoPlayerCollector(BitmovinAnalyticsConfig config, Context context) {
        this.config = config;
    }

    public void attachPlayer(ExoPlayer player) {
        this.player = player;
    }

    public void detachPlayer() {
        player = null;
    }
}
