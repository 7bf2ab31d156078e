/*
 * Kids downloads tab that lists downloads in the kids category whose download state is 5. It acts
 * as a DownloadsView for a DownloadsPresenter from the container. The presenter is attached and
 * asked to load in onResume, then stopped and detached in onPause. It calls back showDownloads
 * with the full list, which is filtered here before display. The other DownloadsView callbacks do
 * nothing on this screen, and tapping an item navigates through PinHelper.
 */
package app.kids;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.PinHelper;
import catchup.BaseItemViewHolder;
import catchup.DownloadViewHolder;
import app.content.Download;
import app.guide.DownloadAdapter;
import app.injection.ServiceLocator;
import app.res.StringResources;

import com.seltetor.now.android.model.DownloadView;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.google.android.exoplayer2.offline.StreamKey;

import downloads.ui2.DownloadsPresenter;
import downloads.ui2.DownloadsView;

import org.threeten.bp.Duration;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class KidsDownloadsFragment extends KidsBaseFragment implements DownloadsView {

	private DownloadAdapter downloadAdapter;

	public static KidsBaseFragment newInstance() {
		KidsDownloadsFragment fragment = new KidsDownloadsFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// downloadAdapter is assigned in onCreate and must exist before the base onCreateView calls this.
		return downloadAdapter;
	}

	@Override
	protected int getEmptyMessageRes() {
		return StringResources.kids_downloads_empty;
	}


	@Override
	public void showDownloads(List<DownloadView> items) {
		// Keeps an item only if its metadata category equals the kids category and its state code
		// is 5. A kids item in state 3, or a state-5 item from another category, is dropped. An
		// empty input gives an empty list and so the empty message.
		List<DownloadView> filtered = new ArrayList<>();
		for (DownloadView item : items) {
			Download download  = item.getDownloadPOJO();
			String category = download.getMetadata().getCategory();
			// equals is called on the kids category, so a null item category is skipped rather
			// than throwing. The kids category is looked up again for each item.
			if (!ServiceLocator.getHelper().getKidsCategory().equals(category)) {
				continue;
			}
			if (download.getDownloadState() != 5) {
				continue;
			}
			filtered.add(item);
		}
		downloadAdapter.setItems(filtered);
		updateEmptyState();

	}

	@Override
	protected void setupListeners() {
		downloadAdapter.setListener(new BaseItemViewHolder.SelectionListener<DownloadViewHolder>() {

			@Override
			public void onItemClick(DownloadViewHolder viewHolder) {
				Timber.d("Video Id: %s", viewHolder.getVideoId());
				app.playback3.PlayerListener.QueryOptions queryOptions = new app.playback3.PlayerListener.QueryOptions();
				queryOptions.setDeviceId("Kids");
				queryOptions.setCountryCode("My Videos");
				new PinHelper(getActivity()).navigateFromListItem(viewHolder.createSnapshot(), queryOptions);
			}

			@Override
			public boolean onItemLongClick(DownloadViewHolder viewHolder) {
				return false;
			}
		});

	}

	@Override
	public void playVideo(VideoMetadata videoMetadata, Duration dateTimeUtil,
	                      List<StreamKey> streamKeyList) {

	}

	@Override
	public void showDetails(Download download) {

	}

	@Override
	public void refreshView() {

	}

	@Override
	public void showLimitReached() {

	}

	@Override
	public void showLoginRequired() {

	}
	/**
	 * Taken from the container in onCreate; it is only attached between onResume and onPause.
	 */
	private DownloadsPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = ServiceLocator.getContainer().getDownloadsPresenter();
		// Starts empty; content first arrives through showDownloads after onResume.
		downloadAdapter = new DownloadAdapter(new ArrayList<DownloadView>());
	}


	@Override
	public void onPause() {
		// The refresh is stopped and the view detached before super, the reverse of the attach in
		// onResume.
		presenter.stopRefresh();
		presenter.detachView();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.attachView(this);
		// The view is attached before loading is requested, so it is in place when results are
		// delivered.
		presenter.loadDownloads(1);
	}


}
