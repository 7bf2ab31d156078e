/*
 * Shows items from a catalogue view model in a RecyclerView grid. When opened from a deep link, it
 * first sends an add or remove request through a preference view model. The arguments set by
 * newInstance pick the path in onCreateView. A plain open binds scroll, click and catalogue
 * observers at once. A deep link observes the preference request and binds them only after it
 * settles without error. Catalogue states then drive the progress bar, error handling, empty view
 * and grid contents. initViews must run before bindListeners, because it creates the adapter,
 * scroll listener and retry view that binding and state handling use.
 */
package app.watchlist3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PlaybackScrollListener;
import app.ads.VideoNavigator;
import app.base.StringUtils;
import app.catchup.ui.CatchupAdapter;
import app.injection.ServiceLocator;
import app.resources3.DimenResources;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import app.resources4.LoadMoreScrollListener;
import app.watchlist.PreferenceState;
import app.watchlist.ProgramPreferenceViewModel;
import app.watchlist.WatchlistCatalogueViewModel;

import catchup.BaseItemViewHolder;
import catchup.CatchupItemViewHolder;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.viewmodels.CatalogueDataState;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import errorstate.ErrorStateView;

import com.bumptech.glide.Glide;

import playback2.ErrorReporter;
import app.playback3.PlayerListener;

import java.util.ArrayList;
import java.util.List;

import logging.TimberLogger;

public class WatchlistFragment extends Fragment {
    private static final String ARG_WATCHLIST_URL = "watchlist_url";
    private static final String ARG_DEEP_LINK = "deep_link";
    private static final String ARG_ADD_TO_WATCHLIST = "arg_add_to_watchlist";
    private static final String ARG_REMOVE_FROM_WATCHLIST = "arg_remove_from_watchlist";

    private RecyclerView recyclerView;
    private ErrorStateView retryView;
    private ProgressBar loadingProgress;
    private View emptyView;
    private CatchupAdapter adapter = null;
    private PlayerListener.QueryOptions analyticsBuilder;
    private PlaybackScrollListener scrollListener = null;
    /**
     * Requests the next page through catalogueViewModel. The field is read when onLoadMore fires,
     * not when this listener is built, so it is already assigned by onCreate by the time a created
     * view can scroll.
     */
    private RecyclerView.OnScrollListener refreshListener = new LoadMoreScrollListener() {
        @Override
        public void onLoadMore() {
            catalogueViewModel.loadMore();
        }
    };
    private WatchlistCatalogueViewModel catalogueViewModel;
    private ProgramPreferenceViewModel watchlistViewModel;

    /**
     * Packs the URL and the three flags into the arguments bundle, which the framework restores
     * when it re-creates the fragment. Both flags may be true; onCreateView then sends the add
     * request first and the remove request second.
     */
    public static WatchlistFragment newInstance(
            String watchlistUrl,
            boolean deepLink,
            boolean addToWatchlist,
            boolean removeFromWatchlist
    ) {
        Bundle args = new Bundle();
        
        WatchlistFragment fragment = new WatchlistFragment();
        
        args.putString(ARG_WATCHLIST_URL, watchlistUrl);
        args.putBoolean(ARG_DEEP_LINK, deepLink);
        args.putBoolean(ARG_ADD_TO_WATCHLIST, addToWatchlist);
        args.putBoolean(ARG_REMOVE_FROM_WATCHLIST, removeFromWatchlist);
        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Returns early when the fragment is detached, because both the login launch and the error
     * reporter need an activity. Otherwise it hides the grid, empty view and progress bar.
     * Not-logged-in and invalid-credentials errors open the login screen instead of the retry
     * view.
     */
    private void showError(Throwable t) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if (t instanceof ConnectNotLoggedInException || t instanceof CredentialsInvalidException) {
            ConnectLoginActivity.launch(activity);
            return;
        }
        ErrorReporter.handleError(activity, t, retryView);
    }
    
    /**
     * An empty list hides the grid and shows the empty view; a non-empty list does the reverse.
     */
    private void showCatalogue(List<CatchupDetails> catalog) {
        TimberLogger.d("catalogue loaded %s", catalog.size());
        hideLoading();
        adapter.setItems(catalog);
        if (catalog.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs more than once: from onCreateView or from every successful preference state. Each
     * scroll listener is therefore removed before being added, and earlier catalogue observers are
     * cleared before observing again. Without this, repeated calls would stack duplicate listeners
     * and handle each state several times.
     */
    private void bindListeners() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeOnScrollListener(refreshListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(refreshListener);
        adapter.setClickListener(
                new BaseItemViewHolder.SelectionListener<CatchupItemViewHolder>() {
                    @Override
                    public void onItemClick(CatchupItemViewHolder holder) {
                        // The cast relies on the holder's view tag holding a CatchupDetails.
                        CatchupDetails itemAtPosition = (CatchupDetails) holder.itemView.getTag();
                        new VideoNavigator(getActivity()).navigateFromListItem(
                                holder.createSnapshot(),
                                analyticsBuilder);
                        ServiceLocator.getContainer().getAnalytics().onVideoClick(itemAtPosition.video,
                                analyticsBuilder.copy(),
                                itemAtPosition.program);
                    }

                    @Override
                    public boolean onItemLongClick(CatchupItemViewHolder holder) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
        catalogueViewModel.getState().removeObservers(getViewLifecycleOwner());
        catalogueViewModel.getState()
                .observe(getViewLifecycleOwner(), state -> handleCatalogueState(state));
    }

    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
        retryView.hide();
    }
    
    private void initViews(View view) {
        recyclerView = view.findViewById(ViewIds.fragment_watchlist_gridview);
        loadingProgress = view.findViewById(ViewIds.fragment_browse_progress_loading);
        emptyView = view.findViewById(ViewIds.empty_watchlist);
        
        GridLayoutManager manager = new GridLayoutManager(getActivity(),
                getResources().getInteger(DimenResources.poster_count));
        recyclerView.setLayoutManager(manager);
        
        View retryLayout = view.findViewById(ViewIds.catchup_category_retry_screen);
        retryView = new ErrorStateView(retryLayout);
        retryView.setRetryListener(v -> onRetryClick(v));
        // Starts as "Catch Up"; onCreateView replaces it with "Deep Link" on the deep-link path,
        // so the value sent with clicks depends on how the screen was opened.
        analyticsBuilder = new PlayerListener.QueryOptions().setDeviceId("Catch Up");

        scrollListener = new PlaybackScrollListener(requireContext(), requireActivity()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        adapter = new CatchupAdapter(new ArrayList());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Observed only on the deep-link path. While loading, it just updates the retry view's loading
     * state, and errors go to showError. A settled request binds the grid listeners and starts
     * observing catalogue state, so catalogue updates are handled only after the add or remove
     * completes.
     */
    private void handleWatchlistState(PreferenceState state) {
        boolean isLoadingState = state.isLoading();

        retryView.setLoading(isLoadingState);
        if (isLoadingState) {
            return;
        }

        Throwable error = state.getError();
        if (error != null) {
            showError(error);
            return;
        }

        bindListeners();
    }

    /**
     * A settled state with no error hands its items to showCatalogue; loading and errors are
     * handled as in handleWatchlistState.
     */
    private void handleCatalogueState(CatalogueDataState state) {
        boolean loading = state.isLoading();
        retryView.setLoading(loading);

        if (loading) {
            return;
        }

        Throwable error = state.getError();
        if (error != null) {
            showError(error);
            return;
        }

        showCatalogue(state.getCatalogItems());
    }

    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), so they
     * survive view re-creation and are reused when onCreateView runs again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogueViewModel = new ViewModelProvider(this)
                .get(WatchlistCatalogueViewModel.class);

        watchlistViewModel = new ViewModelProvider(this)
                .get(ProgramPreferenceViewModel.class);

        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(ResourceIds.fragment_watchlist, container, false);
        initViews(rootView);

        // With no arguments neither branch runs, so no listeners are bound and catalogue state is
        // not observed.
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean isDeeplink = arguments.getBoolean(ARG_DEEP_LINK);
            boolean shouldAddToWatchlist = arguments.getBoolean(ARG_ADD_TO_WATCHLIST);
            boolean shouldRemoveFromWatchlist = arguments.getBoolean(ARG_REMOVE_FROM_WATCHLIST);
            String watchlistUrl = arguments.getString(ARG_WATCHLIST_URL);

            // The deep-link path needs a non-empty URL; a deep link without one falls through to
            // the plain path and just binds listeners.
            if(isDeeplink && !StringUtils.isEmpty(watchlistUrl)) {
                analyticsBuilder.setDeviceId("Deep Link");

                watchlistViewModel.getPreferenceLiveData()
                        .observe(getViewLifecycleOwner(), this::handleWatchlistState);

                if (shouldAddToWatchlist) {
                    TimberLogger.d("adding to watchlist url: [%s]", watchlistUrl);
                    watchlistViewModel.fetchPreferenceWithOptions(
                            watchlistUrl,
                            new VideoItem(),
                            null,
                            analyticsBuilder
                    );
                }

                if (shouldRemoveFromWatchlist) {
                    TimberLogger.d("removing from watchlist url: [%s]", watchlistUrl);
                    watchlistViewModel.fetchPreferenceWithoutOptions(
                            watchlistUrl,
                            new VideoItem(),
                            null
                    );
                }
            } else {
                bindListeners();
            }
        }

        return rootView;
    }
    
    /**
     * The view goes away while the fragment may live on, so listeners are detached from the old
     * RecyclerView and view-bound objects are dropped. onCreateView builds fresh ones.
     */
    @Override
    public void onDestroyView() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeOnScrollListener(refreshListener);
        scrollListener = null;
        adapter = null;
        super.onDestroyView();
    }
    
    /**
     * Clears Glide's memory cache unless the fragment is only having its state saved without being
     * removed, or the activity is finishing. For example, removing it from a running activity
     * makes isRemoving true while the activity is not finishing, so the cache is cleared. Any
     * exception, such as requireActivity throwing when detached, is swallowed, so super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if ((!isRemoving() && isStateSaved()) || requireActivity().isFinishing()) {
            } else {
                Glide.get(requireContext()).clearMemory();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }
    
    /**
     * Refreshes the catalogue; the resulting states reach handleCatalogueState once bindListeners
     * has attached the observer.
     */
    private void onRetryClick(View v) {
        catalogueViewModel.refresh();
    }
}
