/*
 * Decides what a StreamView should play, either from a downloaded item or from an online video
 * item, and hands the result to the view's showStream or onPlaybackError. Both dependencies are
 * fetched from the service locator container in the constructor, so that container must be set up
 * before this presenter is created. Both load methods return without doing anything visible when
 * no view is attached, as reported by BasePresenter's getView.
 */
package player;

import android.content.Context;

import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import analytics.player.TrackingSection;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.playback3.DownloadRepository;
import app.playback3.VideoMetadataMapper;
import app.res.StringResources;
import app.content.Download;

import org.threeten.bp.Duration;

import playback.StreamKeyMapper;

import logging.TimberLogger;

public class DefaultStreamPresenter extends BasePresenter<StreamView> implements StreamPresenter
{

	private DownloadRepository metadataMapper;
	private VideoMetadataMapper metadataFactory;

	public DefaultStreamPresenter()
	{
		ServiceContainer serviceContainer = ServiceLocator.getContainer();
		this.metadataFactory = serviceContainer.getSettingsStore();
		this.metadataMapper = serviceContainer.createEventFilter();
	}


	@Override
	public void loadMetadata(Download download, Duration now)
	{
		VideoMetadata metadata = metadataMapper.getVideoMetadata(download);
		StreamView view = getView();
		if (view == null)
			return;
		// The download path passes no ad request to the view.
		view.showStream(metadata, null, now);
	}

	@Override
	public void loadStream(VideoItem item, ProgramItem programItem, Duration now, TrackingSection section)
	{
		StreamView view = getView();
		if (view == null)
			return;

		// Resolve stream URL
		String releaseUrl = StreamKeyMapper.resolveStreamUrl(item.getStreamingURL());
		// A null result from resolveStreamUrl counts as an unplayable URL. In that case the user
		// gets localized error texts from the container's context instead of a stream.
		if (releaseUrl != null)
		{
			TimberLogger.d("Widevine stream: %s", releaseUrl);
			VideoMetadata metadata = metadataFactory.createForVideo(item, programItem, section);
			view.showStream(metadata, item.getAdRequest(), now);
		}
		else
		{
			Context context = ServiceLocator.getContainer().getContext();
			String errorMessage = context.getString(StringResources.video_activity_error_url);
			String alertText = context.getString(StringResources.video_playback_error);
			view.onPlaybackError(errorMessage, alertText);
		}
	}
}
