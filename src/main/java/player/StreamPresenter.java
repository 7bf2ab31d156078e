/*
 * Presenter contract for a StreamView that loads either an online video item, with its program and
 * tracking section, or a downloaded item, for display.
 */
package player;

import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;

import analytics.player.TrackingSection;

import app.content.Download;

import org.threeten.bp.Duration;

import shortcut.Presenter;

public interface StreamPresenter extends Presenter<StreamView>
{
	/**
	 * Loads stream data from a VideoItem.
	 *
	 * @param videoItem item
	 */
	void loadStream(VideoItem videoItem, ProgramItem item, Duration now, TrackingSection section);

	void loadMetadata(Download download, Duration now);
}
