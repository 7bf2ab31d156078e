/*
 * Shows editorial groups from a fragment-scoped view model as rows of catch-up and channel cards,
 * with a progress bar and an error/retry screen laid over the browse frame. Each emitted state is
 * handled as loading, as an error, or as data. Errors are routed to login, eligibility or generic
 * retry handling. Data first tries a partial update that rediffs only the changed groups in
 * existing rows, and otherwise clears and rebuilds every row. Card clicks are tracked, then open
 * playback or a channel item, or publish a navigation request through an activity-scoped menu
 * model.
 */
package app.resources7;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProvider;

import app.ads.PlaybackNavigator;
import app.base.StringUtils;
import app.cards2.CardRowFactory;
import app.cards2.ShadowPresenterSelector;
import app.dratanex.EditorialState;
import app.dratanex.DratanexViewModel;
import app.dratanex.EditorialViewModelFactory;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.menu.ui.IndexPair;
import app.menu.ui.MenuViewModel;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import errorstate.ErrorStateView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import playback2.ErrorReporter;

import shortcut.MenuEntry;

import logging.TimberLogger;

public class EditorialBrowseFragment extends BaseContainerFragment {

    /**
     * Created once in onCreate and kept for the fragment's life, so rows outlive view recreation.
     * Every rebuild and partial update works on this one adapter.
     */
    private ArrayObjectAdapter rowsAdapter;

    private FrameLayout browseFrame;

    private ProgressBar progressBar;
    private ErrorStateView errorPresenter;
    private MenuViewModel sharedViewModel;
    private DratanexViewModel dratanexViewModel;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showDiscoverMore(boolean isUserLoggedOut) {
        clearRows();
        if (isUserLoggedOut) {
            String title = getString(StringResources.discover_more);
            String desc = getString(StringResources.discover_more_description);
            String retryText = getString(StringResources.eligibility_link_your_account);
            showMessageScreen(title, desc,
                    retryText, this::onDiscoverClick);
        }
    }

    private void onDiscoverClick(View view) {
        showProgress(true);
        dratanexViewModel.refresh();
    }

    /**
     * Loading only toggles the progress view and stops. Error and data are examined only once
     * loading ends, and an error takes precedence over any groups in the same state.
     */
    private void onDratanexState(EditorialState state) {
        boolean progress = state.isLoading();
        TimberLogger.info("dratanex state: progress=%s, error=%s, data=%s",
                progress,
                state.getError() != null,
                state.getGroups() != null);
        showProgress(progress);

        if (progress)
            return;

        Throwable error = state.getError();
        if (error != null) {
            handleError(error);
        } else {
            populateDratanex(state);
        }
    }

    private void onRetryClick(View view) {
        showProgress(true);
        dratanexViewModel.refresh();
    }

    /**
     * Groups with no items, or whose type is neither catch-up nor TV, get no row, so the row count
     * can fall below the group count. In that case the partial update's size check fails and each
     * later state rebuilds all rows.
     */
    private void populateDratanex(EditorialState state) {
        List<EditorialGroup> dratanex = state.getGroups();

        List<EditorialGroup> updated = state.getChangedGroups();
        if (applyPartialUpdate(dratanex, updated))
            return;

        // Rows are collected first, then added after clearing in a single addAll call at position
        // 0.
        clearRows();
        List<Row> rows = new LinkedList<>();

        for (EditorialGroup editorialGroup : dratanex) {
            if (editorialGroup.getItems() != null && !editorialGroup.getItems().isEmpty()) {
                if (editorialGroup.isCatchup() || editorialGroup.isCatchupWithMore()) {
                    rows.add(CardRowFactory.catchUpRow(getContext(), editorialGroup));
                } else if (editorialGroup.isTv()) {
                    rows.add(CardRowFactory.channelRow(getContext(), editorialGroup));
                }
            }
        }
        rowsAdapter.addAll(0, rows);
    }

    /**
     * applyPartialUpdate() will return true if partial update was successful
     */
    private boolean applyPartialUpdate(List<EditorialGroup> dratanex, List<EditorialGroup> updated) {
        // A partial update only runs when the adapter holds exactly one row per group. For
        // example, 4 groups and 4 rows proceed, while 4 groups and 3 rows return false and the
        // caller rebuilds.
        int count = rowsAdapter.size();
        if (dratanex.size() != count)
            return false;


        // Maps each ListRow header name to its adapter index; when two rows share a header name,
        // the later index wins.
        Map<String, Integer> editorialIndexMap = new HashMap<>();

        // With no changed list, every group is treated as changed and rediffed.
        if (updated == null)
            updated = dratanex;

        for (int i = 0; i < rowsAdapter.size(); ++i) {
            Row row = (Row) rowsAdapter.get(i);
            if (row instanceof ListRow) {
                editorialIndexMap.put(((ListRow) row).getHeaderItem().getName(), i);
            }
        }

        // Every changed group is checked before any row is touched, so a missing name aborts
        // without leaving rows half updated.
        for (EditorialGroup editorialGroup : updated) {
            if (!editorialIndexMap.containsKey(editorialGroup.getName())) {
                TimberLogger.warn("Got partial editorial update for editorial that doesn't exists, stop partial update");
                return false;
            }
        }

        for (EditorialGroup editorialGroup : updated) {

            TimberLogger.info("Partial editorial updated for %s", editorialGroup.getName());
            Integer index = editorialIndexMap.get(editorialGroup.getName());
            ListRow row;

            // Empty groups have their existing row's items cleared and unsupported groups leave
            // their existing row as it is; the row is not removed.
            if (editorialGroup.getItems() == null || editorialGroup.getItems().isEmpty()) {
                ((ArrayObjectAdapter) ((ListRow) rowsAdapter.get(index)).getAdapter()).clear();
                row = null;
            } else if (editorialGroup.isCatchup() || editorialGroup.isCatchupWithMore()) {
                row = (ListRow) CardRowFactory.catchUpRow(getContext(), editorialGroup);
            } else if (editorialGroup.isTv()) {
                row = (ListRow) CardRowFactory.channelRow(getContext(), editorialGroup);
            } else {
                row = null;
            }

            // The fresh row is built only to obtain its card list. It is never inserted; its items
            // are diffed into the existing row's adapter instead.
            if (row != null) {
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(index)).getAdapter();
                ArrayObjectAdapter updatedAdapter = (ArrayObjectAdapter) row.getAdapter();
                // setItems diffs the new cards against the current ones, so cards matched by the
                // callback keep their positions rather than being replaced.
                adapter.setItems(updatedAdapter.unmodifiableList(),
                        new DiffCallback() {
                            @Override
                            public boolean areItemsTheSame(Object oldObject, Object newObject) {
                                // Cards count as the same item when both lack data, or when both
                                // carry EditorialItem data with null-safely equal links. The cast
                                // requires that data type.
                                Card currentCard = (Card) oldObject;
                                Card updatedCard = (Card) newObject;

                                EditorialItem currentCardData = (EditorialItem) currentCard.getData();
                                EditorialItem updatedCardData = (EditorialItem) updatedCard.getData();

                                if (currentCardData == null ^ updatedCardData == null)
                                    return false;
                                if (currentCardData == null)
                                    return true;

                                return StringUtils.equalsNullSafe(
                                        currentCardData.getLink(), (updatedCardData.getLink())
                                );
                            }

                            @Override
                            public boolean areContentsTheSame(Object oldObject, Object newObject) {
                                // Contents always report as changed, so every matched card is
                                // rebound with the new data.
                                return false;
                            }
                        }
                );
            }
        }
        // Returns true even when some changed groups were unsupported and their rows were left as
        // they were.
        return true;
    }

    private void setupAdapter() {
        ShadowPresenterSelector presenterSelector = new ShadowPresenterSelector();
        // ShadowPresenterSelector picks the presenter for each row added to this adapter.
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(rowsAdapter);
    }

    private void setupHeader() {
        // Headers are disabled and the back transition is turned off; the logo and the app primary
        // colour brand the title area.
        setHeadersState(HEADERS_DISABLED);

        Drawable icon = ContextCompat.getDrawable(requireActivity(), DrawableRes.ic_logo_dstvnow_leanback);
        setBadgeDrawable(icon);

        setHeadersTransitionOnBackEnabled(false);
        setBrandColor(getResources().getColor(ColorRes.app_primary_color));
    }

    private void showMessageScreen(String name, String label, String retryText, View.OnClickListener listener) {
        // showProgress(false) also makes the browse frame visible and hides the error view, so it
        // must run first. The frame is then hidden and the error view reported last.
        showProgress(false);
        errorPresenter.setAlertTitle(name);
        errorPresenter.setRetryMessage(label);
        errorPresenter.setRetryText(retryText);
        errorPresenter.setRetryListener(listener);

        browseFrame.setVisibility(View.INVISIBLE);
        errorPresenter.reportError();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleError(Throwable throwable) {
        // Rows are cleared for every error before branching.
        clearRows();
        if (throwable instanceof ConnectNotLoggedInException
                || throwable instanceof CredentialsInvalidException) {
            // Login failures go to the playback navigator's showRateDialog rather than to the
            // message screen.
            ServiceContainer serviceLocator = ServiceLocator.getContainer();
            PlaybackNavigator playbackNavigator = serviceLocator.createPlayerSupport(requireActivity());
            playbackNavigator.showRateDialog(requireActivity());
        } else if (throwable instanceof MissingConnectIdException
                || throwable instanceof UserNotEligibileException) {
            // A missing connect ID or an ineligible user gets the discover-more screen with its
            // link-account button.
            showDiscoverMore(true);
        } else {

            // Any other error is turned into a MenuEntry by ErrorReporter, whose name and label
            // become the title and message of a retry screen.
            MenuEntry.Builder entryBuilder = new MenuEntry.Builder();
            ErrorReporter.applyDownloadError(entryBuilder, throwable, requireActivity());
            MenuEntry menuEntry = entryBuilder.build();

            showMessageScreen(menuEntry.getName(),
                    menuEntry.getLabel().toString(),
                    getString(StringResources.retry_button_text),
                    this::onRetryClick);

            // An enabled entry additionally offers network settings.
            if (menuEntry.isEnabled()) {
                errorPresenter.showNetworkSettings(requireActivity());
            }
        }

    }

    private void showProgress(boolean progress) {
        // The progress bar and the browse frame are shown one at a time. The error view is hidden
        // on every call, including when progress turns off.
        browseFrame.setVisibility(progress ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        errorPresenter.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory is given the home data source from the app database.
        EditorialViewModelFactory factory = new EditorialViewModelFactory(
                NetworkProvider.INSTANCE.getAppDatabase().getHome());

        // The dratanex model is scoped to this fragment. The menu model is scoped to the activity, so
        // it is shared with others using that owner.
        dratanexViewModel = new ViewModelProvider(this, factory).get(DratanexViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        // The header, adapter and click listener are set up before any view exists, so they
        // persist when the view is recreated.
        setupHeader();
        setupAdapter();
        setupListeners();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        browseFrame = (FrameLayout) root.findViewById(ViewIds.browse_frame);
        // The progress bar and retry screen are inflated without attaching, then added on top of
        // the base root, which must be a ViewGroup.
        progressBar = (ProgressBar) inflater.inflate(LayoutIds.tv_progress_bar_layout, container, false);
        ViewGroup adapterRetry = (ViewGroup) inflater.inflate(LayoutIds.tv_retry_screen, container, false);
        errorPresenter = new ErrorStateView(adapterRetry);
        // Replaced by the listener passed to showMessageScreen whenever a message screen is shown.
        errorPresenter.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                dratanexViewModel.refresh();
            }
        });

        ViewGroup vg = (ViewGroup) root;
        vg.addView(progressBar);
        vg.addView(adapterRetry);

        // Observing with the view lifecycle owner ties the observer to this view. LiveData
        // delivers the latest state to each new observer, so a recreated view is populated again.
        observeDratanex();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a screen open to tracking, with a null argument.
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen(null);
    }

    private void setupListeners() {
        setOnItemViewClickedListener(new CardClickListener());
    }

    private void observeDratanex() {
        dratanexViewModel.getLiveData().observe(getViewLifecycleOwner(), this::onDratanexState);
    }

    private void clearRows() {
        rowsAdapter.clear();
    }

    /**
     * Items must be Card instances. The row's header name serves both as the navigation title and
     * as the tracking profile ID.
     */
    private final class CardClickListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            Card card = (Card) item;
            Card.Type type = card.getType();

            // See-all cards publish navigation with index -1 and the row title through the
            // activity-scoped model, then return before any tracking.
            if (type == Card.Type.SEE_ALL_MY_LIST) {
                IndexPair indexPair = new IndexPair(StringResources.nav_my_list, -1);
                indexPair.setTitle(row.getHeaderItem().getName());
                sharedViewModel.publishNavigation(indexPair);
                return;
            }

            // Tracking uses a fixed "Home" device ID and the row header as profile ID; the same
            // options are passed to the navigator.
            PlayerListener.QueryOptions queryOptions = new PlayerListener.QueryOptions()
                    .setDeviceId("Home")
                    .setProfileId(row.getHeaderItem().getName());

            ServiceContainer serviceLocator = ServiceLocator.getContainer();
            PlaybackNavigator playbackNavigator = serviceLocator.createPlayerSupport(requireActivity());

            // This cast runs for every card that is not see-all, so their data must be
            // EditorialItem. The click is tracked before the type is checked, so unsupported types
            // are tracked too.
            EditorialItem editorialItem = (EditorialItem) card.getData();
            PlayerListener tracker = ServiceLocator.getContainer().getTrackingManager();
            tracker.onItemClick(editorialItem, queryOptions);

            if (type == Card.Type.CATCH_UP) {
                playbackNavigator.openCard(card, queryOptions);
            } else if (type == Card.Type.CHANNEL) {

                // A channel item with an empty title shows a short toast instead of opening.
                if (StringUtils.isEmpty(editorialItem.getTitle())) {
                    Toast.makeText(getContext(), app.res.StringResources.error_dratanex_no_stream_url, Toast.LENGTH_SHORT).show();
                } else
                    playbackNavigator.openEditorialItem(editorialItem, queryOptions);
            } else {
                TimberLogger.warn("CardType not supported. Ignore");
            }
        }
    }
}
