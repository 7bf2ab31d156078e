package playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;

/**
 * What a VideoPlayer reports to its owner: the media session token, the built player, video and
 * audio format changes, errors, size, state and timeline changes, and the first rendered frame.
 */
public interface PlayerCallback {
    void onMediaSessionTokenChanged(MediaSessionCompat.Token token);

    void onPlayerCreated(ExoPlayer player);

    void onFormatChanged(Format format);

    void onPlaybackError(ExoPlaybackException error);

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onTrackChanged(Format format);

    void onPlaybackStateChanged(int playbackState);

    void onTimelineChanged(Timeline timeline);

    void onRenderedFirstFrame();
}
