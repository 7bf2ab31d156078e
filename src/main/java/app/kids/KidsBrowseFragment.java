/*
 * Kids browse tab that shows a paged catalogue of catch-up items from a CatalogueViewModel pointed
 * at the kids endpoint. The view model is created in onCreate and observed from onCreateView, so
 * each new view receives state updates. Scrolling asks the view model for more items. Each state
 * is ignored while loading, shown as an error, or put into the adapter. Retrying from the error
 * view resets the view model. Tapping an item navigates through PinHelper and reports the click to
 * the tracking manager.
 */
package app.kids;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PinHelper;
import catchup.BaseItemViewHolder;
import catchup.CatchupItemViewHolder;
import app.catchup.ui.CatchupAdapter;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.res.LayoutIds;
import app.res.StringResources;
import app.resources4.LoadMoreScrollListener;
import app.viewmodels.CatalogueViewModel;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

import java.util.List;

import playback2.ErrorReporter;

import timber.log.Timber;

public class KidsBrowseFragment extends KidsBaseFragment {

	private CatchupAdapter catchupAdapter;
	private CatalogueViewModel viewModel;

	public static KidsBrowseFragment newInstance() {
		KidsBrowseFragment fragment = new KidsBrowseFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate because the base onCreateView fetches it through createAdapter.
		catchupAdapter = new CatchupAdapter(null, LayoutIds.kids_list_item_video_poster);
		// Scoped to the fragment, so the same view model and its loaded pages outlive a recreated
		// view.
		viewModel = new ViewModelProvider(this).get(CatalogueViewModel.class);
		String endpoint = NetworkProvider.INSTANCE.getAppDatabase().getKids();
		viewModel.setEndpoint(endpoint);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return catchupAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		recyclerView.addOnScrollListener(scrollListener);
		// Observing with the view lifecycle owner ends the observation when the view is destroyed,
		// so a recreated view does not stack a second observer.
		viewModel.getCatalogue().observe(getViewLifecycleOwner(), this::onStateChanged);
		return view;
	}

	private RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener() {

		@Override
		public void onLoadMore() {
			viewModel.loadMore();
		}
	};

	/**
	 * A loading state is skipped so the current content stays on screen. An error takes priority
	 * over any items in the same state.
	 */
	private void onStateChanged(CatalogueDataState dataState) {
		if (dataState.isLoading()) {
			return;
		}
		Throwable error = dataState.getError();
		if (error != null) {
			showError(error);
			return;
		}

		showCatchup(dataState.getCatalogItems());
	}

	/**
	 * Does nothing once detached from its activity, since ErrorReporter is given the activity.
	 */
	public void showError(Throwable error) {
		Timber.d("onCatalogue loaded");
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		errorView.setLoading(false);
		hideContent();
		ErrorReporter.handleError(activity, error, errorView);
	}

	public void showCatchup(List<CatchupDetails> items) {
		errorView.setLoading(false);
		errorView.hide();
		catchupAdapter.setItems(items);
		updateEmptyState();
	}

	@Override
	protected void setupListeners() {
		catchupAdapter.setClickListener(new BaseItemViewHolder.SelectionListener<CatchupItemViewHolder>() {

			@Override
			public void onItemClick(CatchupItemViewHolder viewHolder) {
				Timber.d("Video Id: %s", viewHolder.getVideoId());
				app.playback3.PlayerListener.QueryOptions queryOptions = new app.playback3.PlayerListener.QueryOptions();
				queryOptions.setDeviceId("Kids");
				queryOptions.setCountryCode("New");
				// The CatchupDetails is read from the row's view tag; tracking uses its video and
				// program.
				CatchupDetails catchupDetails = (CatchupDetails) viewHolder.itemView.getTag();
				new PinHelper(getActivity()).navigateFromListItem(viewHolder.createSnapshot(), queryOptions);
				ServiceLocator.getContainer().getTrackingManager().onVideoClick(catchupDetails.video, queryOptions,
				                                               catchupDetails.program);
			}

			@Override
			public boolean onItemLongClick(CatchupItemViewHolder viewHolder) {
				// Returning false leaves long clicks unhandled.
				return false;
			}
		});
		errorView.setRetryListener(this::onRetryClick);

	}

	/**
	 * The loading indicator set here is cleared by the next state, in either showError or
	 * showCatchup.
	 */
	private void onRetryClick(View view) {
		errorView.setLoading(true);
		viewModel.reset();
	}

	@Override
	protected int getEmptyMessageRes() {
		return StringResources.catch_up_no_items_in_category;
	}
}
