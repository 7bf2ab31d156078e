package player;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import app.tracking.listener.TrackingListener;

import org.threeten.bp.Duration;

/**
 * View side of StreamPresenter, which also receives tracking callbacks.
 */
public interface StreamView extends TrackingListener
{
	/**
	 * Displays a new stream.
	 *
	 * @param metadata  stream metadata
	 * @param adRequest adRequest
	 * @param now 		Duration
	 */
	void showStream(VideoMetadata metadata, AdRequestModel adRequest, Duration now);

	void onPlaybackError(String message, String title);
}
