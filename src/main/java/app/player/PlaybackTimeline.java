package app.player;

import android.content.Context;

import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.w0_2;

import playback.PlaybackProgressBase;

/**
 * For live playback, position, buffer and duration all report 0.
 */
public class PlaybackTimeline extends PlaybackProgressBase {

    private final k_2 player;
    private boolean isLive;

    public PlaybackTimeline(Context context, k_2 player, w0_2 trackSelector, boolean isLive) {
        super(context, player, trackSelector, 16);
        this.player = player;
        this.isLive = isLive;
    }

    @Override
    public long getCurrentPosition() {

        if (isLive) return 0;

        // While player.r0() is true, all three getters report 1 rather than the player's values.
        return player.r0()? 1: player.R();
    }

    @Override
    public long getBufferedPosition() {

        if (isLive) return 0;

        return player.r0()? 1: player.f();
    }

    @Override
    public long getDuration() {

        if (isLive) return 0;

        return player.r0()? 1: player.getDuration();
    }

    @Override
    public void seekTo(long time) {
        // Seeks are clamped to getDuration(), so on a live stream every seek goes to 0.
        player.seekTo(Math.min(time, getDuration()));
    }
}
