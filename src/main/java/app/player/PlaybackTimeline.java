/*
 * Feeds position, buffered position and duration from an ExoPlayer to PlaybackProgressBase,
 * reporting 0 for all three in live mode, and clamps seeks to the reported duration.
 */
package app.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;

import playback.PlaybackProgressBase;

public class PlaybackTimeline extends PlaybackProgressBase {

    private final ExoPlayer player;
    private boolean isLive;

    public PlaybackTimeline(Context context, ExoPlayer player, ForwardingPlayer trackSelector, boolean isLive) {
        super(context, player, trackSelector, 16);
        this.player = player;
        this.isLive = isLive;
    }

    @Override
    public long getCurrentPosition() {

        // The live check comes before the ad check, so a live stream reports 0 even while an ad
        // plays; the other two getters follow the same order.
        if (isLive) return 0;

        // While player.isPlayingAd() is true, all three getters report 1 rather than the player's values.
        return player.isPlayingAd()? 1: player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {

        if (isLive) return 0;

        return player.isPlayingAd()? 1: player.getBufferedPosition();
    }

    @Override
    public long getDuration() {

        if (isLive) return 0;

        return player.isPlayingAd()? 1: player.getDuration();
    }

    @Override
    public void seekTo(long time) {
        // Clamping goes through the overridden getDuration(), so in live mode a seek to 5000
        // becomes min(5000, 0) = 0, and during an ad it becomes at most 1.
        player.seekTo(Math.min(time, getDuration()));
    }
}
