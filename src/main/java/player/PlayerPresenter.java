package player;

import com.seltetor.now.android.model.player.AudioLanguage;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

import controls.PlayerControls;

import org.threeten.bp.Duration;

/**
 * Player presenter, attached to a PlayerListener view and taking control-bar events.
 */
public interface PlayerPresenter extends shortcut.Presenter<PlayerListener>, PlayerControls.Listener
{
		/**
		 * Sets the target playback position for the current video.
		 */
		void seekTo(long positionMs);

		/**
		 * Notifies when playback has started.
		 */
		void onPlaybackStarted();

		/**
		 * Control when to start/pause playback.
		 */
		void setPlayWhenReady(boolean playWhenReady);

		/**
		 * Displays a new stream.
		 */
		void showContent();

		/**
		 * Sets the target audio language for playback.
		 */
		void setAudioLanguage(AudioLanguage language);

		/**
		 * Shows the specified metadata on screen.
		 */
		void showMetadata(VideoMetadata metadata);

		/**
		 * Start downloading the current media.
		 */
		void startDownload(VideoMetadata metadata, app.playback3.PlayerListener.QueryOptions qualityOptions, Duration now, List<StreamKey> streamKeys);

		/**
		 * Switches fullscreen mode.
		 */
		void setFullscreen(boolean isFullscreen);

		/**
		 * Shows the loading indicator view.
		 */
		void showLoading();

		/**
		 * Hides the loading indicator view.
		 */
		void hideLoading();

		/**
		 * Hides all controls
		 */
		void hideControls();
}
