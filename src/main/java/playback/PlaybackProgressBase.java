/*
 * Attaching to the host registers a player listener and pushes the current state to the glue.
 * Detaching removes the listener, stops the progress ticks and resets the prepared flag. In
 * between, the listener and notifyStateChanged translate player events into glue callbacks, and a
 * main-looper Handler reposts position ticks while enabled. Play and pause use playerWrapper;
 * seeks and every state read use player directly.
 */
package playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Leanback player adapter over an ExoPlayer. Play and pause go through playerWrapper; the glue
 * hears of play state, preparation, buffering, duration, completion and errors from the player,
 * and of the position every updatePeriodMs while progress updating is on.
 */
public class PlaybackProgressBase extends PlayerAdapter {

    private final ExoPlayer player;
    private final Player playerWrapper;
    private final int updatePeriodMs;
    /**
     * Bound to the main looper, so the progress ticks run on the main thread whichever thread
     * enables them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so once posted it ticks every updatePeriodMs until
     * removeCallbacks stops it. getCallback is used without a null check, so a callback must be
     * set while it runs.
     */
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            Callback callback = getCallback();
            callback.onCurrentPositionChanged(PlaybackProgressBase.this);
            callback.onBufferedPositionChanged(PlaybackProgressBase.this);
            handler.postDelayed(this, updatePeriodMs);
        }
    };
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            notifyStateChanged();
            // Completion is reported after the state update, so the glue already sees STATE_ENDED
            // as not playing when onPlayCompleted arrives.
            if (playbackState == Player.STATE_ENDED) {
                getCallback().onPlayCompleted(PlaybackProgressBase.this);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            notifyStateChanged();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            getCallback().onError(PlaybackProgressBase.this, error.errorCode, error.getMessage());
        }

        // A new timeline can change the duration and both positions at once, so all three are
        // pushed.
        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
            Callback callback = getCallback();
            callback.onDurationChanged(PlaybackProgressBase.this);
            callback.onCurrentPositionChanged(PlaybackProgressBase.this);
            callback.onBufferedPositionChanged(PlaybackProgressBase.this);
        }

        // A seek or jump moves the position, so it is pushed now rather than at the next tick.
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            getCallback().onCurrentPositionChanged(PlaybackProgressBase.this);
        }
    };
    /**
     * The prepared state last reported to the glue. notifyStateChanged fires
     * onPreparedStateChanged only when this flips, and detaching resets it to false so the next
     * attach reports again if the player is already prepared.
     */
    private boolean prepared;

    public PlaybackProgressBase(Context context, ExoPlayer player, Player playerWrapper, int updatePeriodMs) {
        this.player = player;
        this.playerWrapper = playerWrapper;
        this.updatePeriodMs = updatePeriodMs;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        player.addListener(playerListener);
        notifyStateChanged();
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(playerListener);
        handler.removeCallbacks(updateProgressRunnable);
        prepared = false;
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        // Removed first, so enabling twice never leaves two self-reposting loops running.
        handler.removeCallbacks(updateProgressRunnable);
        if (enabled) {
            // post rather than postDelayed gives an immediate first update, then one every
            // updatePeriodMs.
            handler.post(updateProgressRunnable);
        }
    }

    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        // Counts as playing only in STATE_BUFFERING or STATE_READY with play-when-ready set, so
        // buffering with playWhenReady true counts as playing.
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        // C.TIME_UNSET is reported as -1 while the duration is unknown.
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getCurrentPosition() {
        // Before preparation, in STATE_IDLE, the position is reported as -1.
        return player.getPlaybackState() == Player.STATE_IDLE ? -1 : player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public void play() {
        // After the end, playback restarts from the default position instead of staying at the
        // end.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        playerWrapper.play();
    }

    @Override
    public void pause() {
        playerWrapper.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    private void notifyStateChanged() {
        Callback callback = getCallback();
        // Example: the player moves from IDLE to BUFFERING, prepared goes from false to true, and
        // onPreparedStateChanged fires once; a later move from BUFFERING to READY leaves it true
        // and fires no prepared callback.
        boolean nowPrepared = isPrepared();
        if (prepared != nowPrepared) {
            prepared = nowPrepared;
            callback.onPreparedStateChanged(this);
        }
        // Unlike the prepared callback, these fire on every call, even when nothing changed.
        callback.onPlayStateChanged(this);
        callback.onBufferingStateChanged(this, player.getPlaybackState() == Player.STATE_BUFFERING);
        // The duration is pushed on every state change, as well as on timeline changes.
        callback.onDurationChanged(this);
    }
}
