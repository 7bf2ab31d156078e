/*
 * Shows the watchlist as a vertical grid of catch-up cards. onCreate sets up the view model, the
 * grid presenter, the adapter and the selection listener that pages in more items. onCreateView
 * inflates the layout and observes the view model's state, and each state shows progress, an error
 * or the card list. Cards are bound through a diffing setItems call posted to the view, and the
 * grid takes focus the first time cards arrive. Clicking a catch-up card records an analytics
 * event and opens the card through the navigator.
 */
package app.watchlist2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProvider;

import app.cards2.CardPresenterSelector;
import app.cards2.CardRowFactory;
import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.resources7.CardDiffCallback;
import app.resources7.CustomGridFragment;
import app.resources7.LayoutIds;
import app.resources7.ResourceIntegers;
import app.resources7.ViewIds;
import app.watchlist.WatchlistCatalogueViewModel;
import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.viewmodels.CatalogueDataState;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;
import errorstate.ErrorStateView;
import logging.TimberLogger;
import playback2.ErrorReporter;
import shortcut.Toggleable;

import java.util.List;

public class WatchlistGridFragment extends CustomGridFragment implements Toggleable {

    private static final String ARG_REFERRER = "arg_referrer";

    /**
     * Read from the arguments in onCreate; stays null when none were given.
     */
    private String referrer;

    private WatchlistCatalogueViewModel viewModel;

    /**
     * Set after the first bind so that later state updates don't pull focus back to the grid.
     */
    private boolean focusRequested;

    private ErrorStateView retryController;
    private View progressView;
    private View gridDockView;
    private TextView emptyView;

    /**
     * The referrer goes into the arguments bundle; onCreate reads it back and onStart passes it to screen
     * tracking.
     */
    public static WatchlistGridFragment newInstance(String referrer) {
        Bundle args = new Bundle();
        args.putString(ARG_REFERRER, referrer);
        WatchlistGridFragment fragment = new WatchlistGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isToggled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is created here because onCreateView subscribes to it and the selection listener
        // calls loadMore on it.
        viewModel = new ViewModelProvider(this).get(WatchlistCatalogueViewModel.class);
        setupGrid();
        // load more cards when the selection gets close to the end of the list
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
                int cardIndex = adapter.indexOf((Card) item);
                int cardsCount = adapter.size();

                TimberLogger.log("selected card index: %s, size: %s", cardIndex, cardsCount);

                // Paging starts when the selection is within 40 cards of the end: with 100 cards,
                // selecting index 60 calls loadMore and index 59 does not. Every selection in that
                // range calls it again.
                int N = 40;
                if (cardIndex + N >= cardsCount) {
                    viewModel.loadMore();
                }
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            referrer = args.getString(ARG_REFERRER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_tv_watchlist_grid, container, false);
        // Observing before the view fields are set is harmless because LiveData delivers only once
        // the view lifecycle is started, after onCreateView has assigned them.
        observeViewModel();

        View retryView = view.findViewById(ViewIds.catchup_grid_retry_screen);
        retryController = new ErrorStateView(retryView);
        retryController.setRetryListener(this::onRetryClicked);
        progressView = view.findViewById(ViewIds.catalogue_progress);
        gridDockView = view.findViewById(ViewIds.browse_grid_dock);
        emptyView = view.findViewById(ViewIds.empty_watchlist_message_textview);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        ServiceLocator.getContainer().getAnalytics().onNotify(referrer);
    }

    private void setupGrid() {
        // The presenter is built with a focus zoom factor of 3 and no focus dimmer; the column
        // count then comes from an integer resource.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(3, false);
        gridPresenter.setNumberOfColumns(getResources().getInteger(ResourceIntegers.tv_category_number_columns));
        setGridPresenter(gridPresenter);

        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());

        ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        setAdapter(cardAdapter);

        setOnItemViewClickedListener(new CardClickListener());
    }

    private void onRetryClicked(View retryButton) {
        viewModel.refresh();
    }

    private void observeViewModel() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and start again
        // when a new view observes.
        viewModel.getState().observe(getViewLifecycleOwner(), this::onCatalogueStateChanged);
    }

    private void onCatalogueStateChanged(CatalogueDataState state) {
        Throwable error = state.getError();
        boolean isLoading = state.isLoading();

        // Progress is toggled on every state, which also hides the retry screen; a loading state
        // ends here, whatever its error or items.
        showProgress(isLoading);
        if (isLoading) {
            return;
        }

        if (error != null) {
            showError(error);
        } else {
            showCatchupList(state.getCatalogItems());
        }
    }

    private void showError(Throwable error) {
        FragmentActivity activity = requireActivity();
        boolean loginError = error instanceof CredentialsInvalidException
                || error instanceof ConnectNotLoggedInException;
        // Credential and not-logged-in errors go to the navigator dialog and leave the grid and
        // progress views as showProgress set them. Other errors hide both views and let
        // ErrorReporter show them with the retry screen, whose button calls refresh.
        if (loginError) {
            ServiceLocator.getContainer().getNavigator(activity).showRateDialog(activity);
        } else {
            gridDockView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            ErrorReporter.handleError(activity, error, retryController);
        }
    }

    private void showCatchupList(List<CatchupDetails> catchupList) {
        // The empty message depends only on the new list; the old cards stay in the adapter until
        // the posted bind runs.
        emptyView.setVisibility(catchupList.isEmpty() ? View.VISIBLE : View.GONE);
        View view = getView();
        // Posting defers the bind to the view's message queue; the view captured here is the one
        // that gets focus.
        view.post(() -> bindCards(catchupList, view));
    }

    private void bindCards(List<CatchupDetails> catchupList, View view) {
        ArrayObjectAdapter cardAdapter = (ArrayObjectAdapter) getAdapter();
        // The diff callback lets the adapter apply only the changed cards instead of replacing the
        // whole grid.
        cardAdapter.setItems(CardRowFactory.catchUpCards(catchupList).getCards(), new CardDiffCallback());
        if (!focusRequested) {
            view.requestFocus();
            focusRequested = true;
        }
    }

    private void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        gridDockView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        retryController.hide();
    }

    private final class CardClickListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Clicks on anything other than a Card are ignored, as are cards of any type other
            // than CATCH_UP.
            if (!(item instanceof Card)) {
                return;
            }

            Card card = (Card) item;

            if (card.getType() == Card.Type.CATCH_UP) {
                PlayerListener.QueryOptions options = new PlayerListener.QueryOptions();
                options.setDeviceId("Catch Up");
                // The profile id carries the row header name, or null when the click came without
                // a row.
                options.setProfileId(row != null ? row.getHeaderItem().getName() : null);

                CatchupDetails catchupDetails = (CatchupDetails) card.getData();
                // Analytics gets the click before navigation, with the same options that are then
                // passed to openCard.
                ServiceLocator.getContainer().getAnalytics().onVideoClick(catchupDetails.video, options, catchupDetails.program);

                ServiceLocator.getContainer().getNavigator(requireActivity()).openCard(card, options);
            }
        }
    }
}
