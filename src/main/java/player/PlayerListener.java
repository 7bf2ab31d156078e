/*
 * Callback contract that a player view implements, receiving playback milestones, state changes,
 * format and track changes, errors and position updates from the player side.
 */
package player;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;

import org.threeten.bp.Duration;

import shortcut.MvpView;

public interface PlayerListener extends MvpView
{

	/**
	 * Callback containing playback milestones and state changes
	 */
	void onStarted();

	void onCompleted();

	void onLoadFailed(Throwable error);

	void onMetadataLoaded(Duration now);

	void setMediaSessionToken(MediaSessionCompat.Token token);

	void onFormatChanged(Format newFormat);

	void onStopped();

	void setPlaybackSpeed(float speed);

	void onReset();

	void setPlaying(boolean isPlaying);

	// #######################################
	// UI callbacks
	// #######################################

	void showError(Throwable error);

	void onPaused();

	void onReady();

	void onBuffering();

	void onEnded();

	void onTrackChanged(Format track);

	/**
	 * Download and retry failures arrive through their own callbacks, separate from onLoadFailed
	 * and showError.
	 */
	void onDownloadFailed(Throwable error);

	void onRetryFailed(Throwable throwable);

	/**
	 * Receives the ExoPlayer instance itself, not an exception.
	 */
	void onPlayerError(ExoPlayer error);

	void onPositionChanged(Long position);
}
