/*
 * Other analytics events keep AnalyticsListener's default methods and are not passed on. For the
 * two forwarded events, the event time and decoder reuse evaluation are dropped, and only the
 * Format reaches the callback.
 */
package playback;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/**
 * Passes the player's video input format to onFormatChanged and its audio input format to
 * onTrackChanged.
 */
final class PlayerEventForwarder implements AnalyticsListener {
    /**
     * Every forwarded format goes to this one callback, set once at construction.
     */
    private final PlayerCallback playerCallback;

    PlayerEventForwarder(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        playerCallback.onFormatChanged(format);
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        playerCallback.onTrackChanged(format);
    }
}
