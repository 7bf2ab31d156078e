/*
 * Base screen for the TV guide: it binds a filter drawer holding a day-of-week strip, a bouquet
 * spinner, genre checkboxes and an all/streaming channel radio group, and it turns each filter
 * change into a GuidePresenter request whose answers come back through the GuideView callbacks.
 * onCreate attaches the presenter. onViewCreated asks it for genres and bouquets. showGenres
 * rebuilds the checkboxes from saved settings and then requests channels, and subclasses turn
 * channels and days into events through the abstract hooks. The selected genre lists are shared by
 * the checkbox listener, showGenres, onPause saving and filter tracking. Subclasses must call
 * bindViews before setupDrawer, and must assign bouquetSpinner and bouquetAdapter before
 * showBouquets runs.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.ui.mobile.CollapsibleView;
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;

import analytics.player.EventType;
import analytics.player.TrackingSection;

import app.ads.DialogHelper;
import app.ads.ItemMapper;
import app.ads.ViewUtils;
import app.epg.GuidePresenter;
import app.epg.GuideView;
import errorstate.ErrorStateView;
import app.guide.DayOfWeekAdapter;
import app.guide.ItemClickListener;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import app.resources3.FontResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import playback2.ErrorReporter;

import settings.SettingsRepository;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTvGuideFragment extends Fragment implements GuideView {

    /**
     * Forwards the tapped day index from the day strip adapter to onDaySelected.
     */
    @NonNull
    private final ItemClickListener daySelectedListener = day -> onDaySelected(day);

    /**
     * Hides or shows the bouquet spinner as its section collapses, so bouquetSpinner must be
     * assigned before the user can tap the section header.
     */
    @NonNull
    private final CollapsibleView.CollapseListener packageCollapseListener = new CollapsibleView.CollapseListener() {
        @Override
        public void onCollapse(View collapsed) {
            bouquetSpinner.setVisibility(View.GONE);
            analytics.onEvent("", "Collapse Package", "Tv Guide");
        }

        @Override
        public void onExpand(View notCollapsed) {
            bouquetSpinner.setVisibility(View.VISIBLE);
            analytics.onEvent("", "Expand Package", "Tv Guide");
        }
    };

    @NonNull
    private final CollapsibleView.CollapseListener genreCollapseListener = new CollapsibleView.CollapseListener() {
        @Override
        public void onCollapse(View collapsed) {
            genreContainer.setVisibility(View.GONE);
            analytics.onEvent("", "Collapse Channel Group", "Tv Guide");
        }

        @Override
        public void onExpand(View notCollapsed) {
            genreContainer.setVisibility(View.VISIBLE);
            analytics.onEvent("", "Expand Channel Group", "Tv Guide");
        }
    };

    /**
     * Keeps the genre boxes consistent and reloads channels after every change. The box tagged
     * "all_genre" is exclusive: checking it clears every other box and both selection lists, and
     * it cannot be unchecked. Checking a specific genre unchecks the all box. Unchecking the last
     * specific genre checks the all box again.
     */
    @NonNull
    private final CheckBox.OnCheckedChangeListener genreCheckedListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final String id = (String) buttonView.getTag();
            final String genreName = buttonView.getText().toString();
            // The tag is the genre id set in addGenreCheckBox, so every box in the container must
            // have been created there.
            if (id.equals("all_genre")) {
                if (isChecked) {
                    // Remove any other selected genres
                    resetGenreCheckBoxes(genreContainer);

                    // resetGenreCheckBoxes also unchecks this all box, because it sits in the same
                    // container, so it is checked again here.
                    buttonView.setChecked(true);
                    selectedGenreIds.clear();
                    selectedGenreNames.clear();
                } else {
                    // don't allow unselect
                    buttonView.setChecked(true);
                }

            } else {
                if (isChecked) {
                    selectedGenreIds.add(id);
                    selectedGenreNames.add(genreName);
                    buttonView.setTypeface(ResourcesCompat.getFont(requireActivity(), FontResources.font_family), Typeface.BOLD);

                    // The listener is detached while the all box is unchecked, so its own branch
                    // does not run and clear the genre just added.
                    allGenresBox.setOnCheckedChangeListener(null);
                    allGenresBox.setChecked(false);
                    allGenresBox.setTypeface(ResourcesCompat.getFont(requireActivity(), FontResources.font_family), Typeface.NORMAL);
                    allGenresBox.setOnCheckedChangeListener(genreCheckedListener);
                } else {
                    // remove(Object) drops the first matching entry, so each list stays in step
                    // with the boxes still checked.
                    selectedGenreIds.remove(id);
                    selectedGenreNames.remove(genreName);
                    buttonView.setTypeface(ResourcesCompat.getFont(requireActivity(), FontResources.font_family), Typeface.NORMAL);

                    if (selectedGenreIds.isEmpty()) {
                        // The listener is still attached here, so this re-enters the all branch,
                        // which resets the boxes and clears both lists before the outer call
                        // reloads.
                        allGenresBox.setChecked(true);
                        selectedGenreNames.clear();
                    }
                }
            }
            // The bouquet is re-read from the stored product code before each reload, and
            // getSelectedBouquetId then matches it against the loaded bouquets.
            selectedBouquetId = NetworkProvider.INSTANCE.getSettingsStore().getProductCode();
            Timber.d("onGenreChangedListener bouquet: %s", selectedBouquetId);
            presenter.loadChannels(getSelectedBouquetId(), selectedGenreNames, streamingSelected);
        }
    };

    @NonNull
    private final CollapsibleView.CollapseListener streamingCollapseListener = new CollapsibleView.CollapseListener() {
        @Override
        public void onCollapse(View collapsed) {
            channelTypeGroup.setVisibility(View.GONE);
            analytics.onEvent("", "Collapse Streaming", "Tv Guide");
        }

        @Override
        public void onExpand(View notCollapsed) {
            channelTypeGroup.setVisibility(View.VISIBLE);
            analytics.onEvent("", "Expand Streaming", "Tv Guide");
        }
    };

    /**
     * An empty list means every genre. It is sent to the presenter, saved as a comma-joined string
     * in onPause, and may hold names restored from settings that no box matches.
     */
    protected final List<String> selectedGenreNames = new ArrayList<>();

    /**
     * Holds only the ids of boxes checked in this session. Restored names get no id here, so this
     * list can be empty while selectedGenreNames is not.
     */
    protected final List<String> selectedGenreIds = new ArrayList<>();
    protected Boolean streamingSelected = false;

    protected ArrayAdapter<BouquetItem> bouquetAdapter = null;
    /**
     * Replaced by showBouquets and searched by getSelectedBouquetId, which returns null until
     * bouquets arrive.
     */
    private List<BouquetItem> bouquets = new ArrayList<>();
    @Nullable
    private DrawerLayout drawerLayout;
    private LinearLayout filterDrawer;
    private RecyclerView dayRecyclerView;
    protected boolean hasSavedGenre = false;
    @Nullable
    private DayOfWeekAdapter dayAdapter = null;
    private CheckBox allGenresBox;
    private RadioGroup channelTypeGroup;
    private PlayerListener analytics;
    @Nullable
    protected Spinner bouquetSpinner;
    @Nullable
    protected LinearLayout genreContainer;

    @Nullable
    protected GuidePresenter presenter;

    @Nullable
    protected String selectedBouquetId;
    @Nullable
    protected ErrorStateView retryScreen;
    private ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Stores the mode even when no activity is attached. Mode 0 opens the grid activity and any
     * other value opens the list activity. The current activity is finished before the new one
     * starts, so the guide reappears in the chosen layout instead of stacking.
     */
    private void switchDisplayMode(int mode) {
        NetworkProvider.INSTANCE.getSettingsStore().setTvGuideDisplayMode(mode);
        if (getActivity() == null) {
            return;
        }
        Intent intent;
        if (mode == 0) {
            intent = new Intent(getActivity(), TvGuideGridActivity.class);
        } else {
            intent = new Intent(getActivity(), TvGuideListActivity.class);
        }

        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Streaming is on only when the checked id is the streaming radio button. The choice is saved
     * before channels reload, so bindViews restores it on the next view.
     */
    private void onChannelTypeChanged(RadioGroup group, @IdRes int checkedId) {
        SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        selectedBouquetId = settingsStore.getSavedBouquetId();
        Timber.d("StreamingChannelsRadioGroup bouquet: %s", selectedBouquetId);
        streamingSelected = checkedId == ViewIds.tv_guide_streaming_channels;
        settingsStore.setStreamingChannelsOnly(streamingSelected);
        presenter.loadChannels(getSelectedBouquetId(), selectedGenreNames, streamingSelected);
    }

    /**
     * Reloads events through refreshGuide, then lets the subclass load the chosen day.
     */
    private void onDaySelected(@IntRange(from = 0) int dayId) {
        refreshGuide();
        loadDay(dayId);
    }

    private void showFilterTooltip() {
        // The tooltip is posted from onCreateOptionsMenu and may run after the fragment has left
        // its activity, so this guard skips it then.
        if (isAdded() && !isDetached()) {
            ViewUtils.showTutorial(getContext(), getActivity(), ViewIds.menu_filter_menu,
                    "TV_GUIDE_SINGLE_USE",
                    StringIds.tv_guide_tooltip,
                    StringIds.tv_guide_overflow_tooltip, StringIds.ok);
        }
    }

    /**
     * Results OK and CANCELED are only logged. Code 2 is a login error: it shows the "error" extra
     * when result data exists, and a server connection message otherwise. Any other code is
     * ignored.
     */
    private void handleLoginResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                Timber.d("STATE_LOGIN_SUCCESS");
                break;
            case Activity.RESULT_CANCELED:
                Timber.d("STATE_LOGIN_CANCELLED");
                break;
            case 2:
                // login error
                Timber.d("STATE_LOGIN_ERROR");
                if (result.getData() != null) {
                    final String errorCode = result.getData().getStringExtra("error");
                    showErrorDialog(getString(StringIds.login_error),
                            getString(StringIds.login_error_with_error_code, errorCode));
                } else {
                    showErrorDialog(getString(StringIds.login_error),
                            getString(StringIds.login_error_connecting_to_server));
                }
                break;
        }
    }

    private static void dismissDialog(@Nullable DialogInterface dialog) {
    }

    private void showErrorDialog(@NonNull String title, @NonNull String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = DialogHelper.createBuilder(activity, title,
                message);
        // A null click listener leaves the default behaviour, where the positive button just
        // dismisses the dialog.
        builder.setPositiveButton(getString(StringIds.ok), null);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(BaseTvGuideFragment::dismissDialog);

        // When isAdded() is false the dialog is built but never shown.
        if (isAdded()) {
            dialog.show();
        }
    }

    private void saveSelectedGenres() {
        if (getActivity() == null) {
            return;
        }
        // Example: ["News", "Sport"] is stored as "News,Sport". An empty list is stored as an
        // empty string, which showGenres treats as no saved selection.
        String genres = TextUtils.join(",", selectedGenreNames);
        Timber.d("Savings selected genres to preferences : %s", genres);
        NetworkProvider.INSTANCE.getSettingsStore().setSelectedGenres(genres);
    }

    /**
     * drawerLayout is nullable, so the callers check it before calling.
     */
    private void toggleFilterDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
        if (drawerLayout.isDrawerOpen(filterDrawer)) {
            drawerLayout.closeDrawer(filterDrawer);
            analytics.onEvent("", "Filter", "Tv Guide");
        } else {
            drawerLayout.openDrawer(filterDrawer);
            analytics.onEvent("", "Filter", "Tv Guide");
        }
    }

    /**
     * Builds the filter analytics map: the selected bouquet title when the spinner has an adapter
     * and a selection, either the streaming or the all channels label, and the genre names. An
     * empty genre selection is reported as a one-item list holding the localized "all" genre
     * label, never as an empty list.
     */
    private void trackFilterSelection() {
        HashMap<String, Object> filterMap = new HashMap<>();
        if (bouquetSpinner != null && bouquetSpinner.getAdapter() != null) {
            BouquetItem bouquet = (BouquetItem) bouquetSpinner.getSelectedItem();
            if (bouquet != null) {
                filterMap.put("dstv.filter.bouquet", bouquet.getTitle());
            }
        }

        if (streamingSelected) {
            filterMap.put("dstv.filter.streamingchannels", getResources().getString(StringIds.tv_guide_streaming_channels));
        } else {
            filterMap.put("dstv.filter.allchannels", getResources().getString(StringIds.tv_guide_channel_group_all));
        }

        List<String> trackedGenreNames = new ArrayList<>(selectedGenreNames);
        if (trackedGenreNames.isEmpty()) {
            trackedGenreNames.add(
                    ServiceLocator.getContainer().getContext().getString(StringIds.live_tv_genre_all));
        }
        filterMap.put("dstv.filter.channelgroups", trackedGenreNames);

        ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.FILTER, TrackingSection.TVGUIDE, filterMap);
    }

    /**
     * Walks nested view groups recursively. Each box's listener is detached while it is unchecked,
     * so a reset does not start one channel reload per box.
     */
    private void resetGenreCheckBoxes(ViewGroup parentLayout) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View v = parentLayout.getChildAt(i);
            if (v instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) v;
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener(genreCheckedListener);
                checkBox.setTypeface(ResourcesCompat.getFont(requireActivity(), FontResources.font_family), Typeface.NORMAL);
            }
            if (v instanceof ViewGroup) {
                resetGenreCheckBoxes((ViewGroup) v);
            }
        }
    }

    /**
     * Inflated with no parent and then added to genreContainer, so that container must be bound
     * first. The checked state is set before the listener is attached, so pre-checked boxes do not
     * trigger a reload while the list is built.
     */
    protected CheckBox addGenreCheckBox(ChannelGenreItem channelGenreItem,
                                        boolean isChecked) {
        CheckBox checkBox = (CheckBox) View.inflate(getActivity(), ResourceIds.tv_guide_channel_genre_item,
                null);
        checkBox.setText(channelGenreItem.getName());
        checkBox.setTag(channelGenreItem.getId());
        if (isChecked) {
            checkBox.setChecked(true);
            checkBox.setTypeface(ResourcesCompat.getFont(requireActivity(), FontResources.font_family), Typeface.BOLD);
        }
        //attach the onchecked listener
        checkBox.setOnCheckedChangeListener(genreCheckedListener);
        genreContainer.addView(checkBox);
        return checkBox;
    }

    /**
     * Attaches this view to the presenter; onDestroy detaches it. The login launcher is registered
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep a reference to the presenter, attach the view to it.
        presenter = ServiceLocator.getContainer().createSettingsStore();
        presenter.attachView(this);
        analytics = ServiceLocator.getContainer().getTrackingManager();
        // Activity result launchers must be registered before the fragment reaches STARTED, which
        // is why this runs in onCreate.
        registerLoginLauncher();
    }

    /**
     * Returns the id as spelled in the loaded bouquet list, matched without regard to case.
     * Example: selectedBouquetId "abc" with a bouquet "ABC" returns "ABC". It returns null when
     * selectedBouquetId is empty or null, when no bouquet matches, or before showBouquets has
     * filled the list.
     */
    protected String getSelectedBouquetId() {
        String id = null;
        for (BouquetItem item : bouquets) {
            if (!TextUtils.isEmpty(selectedBouquetId) && item.getId().equalsIgnoreCase(selectedBouquetId)) {
                id = item.getId();
                break;
            }
        }
        return id;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        View actionsView = getView();
        if (actionsView != null) {
            // Posted so the tooltip runs after the menu item views exist, because the tooltip
            // anchors to the filter menu item.
            actionsView.post(this::showFilterTooltip);
        }
    }

    /**
     * Must run after bindViews, since it uses dayRecyclerView, drawerLayout and channelTypeGroup.
     * dayAdapter stays null when getContext() returns null.
     */
    public void setupDrawer() {
        if (getContext() != null) {
            dayAdapter = new DayOfWeekAdapter(getContext(), daySelectedListener, 0);
        }
        // If getContext() was null, the adapter is set to null and getSelectedDay would then fail.
        dayRecyclerView.setAdapter(dayAdapter);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                StringIds.drawer_open, StringIds.drawer_close) {
            // Every opening logs the filter event and reports the filter state currently selected.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(filterDrawer);
                analytics.onEvent("", "Filter", "Tv Guide");
                trackFilterSelection();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(filterDrawer);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);


        // Attached only here, after bindViews has already checked the saved radio button, so
        // restoring that state does not call onChannelTypeChanged.
        channelTypeGroup.setOnCheckedChangeListener(this::onChannelTypeChanged);
    }

    @Override
    public void onDestroy() {
        // Detaching stops presenter callbacks into a destroyed fragment. The adapters are released
        // with it.
        presenter.detachView();
        this.bouquetAdapter = null;
        this.dayAdapter = null;
        super.onDestroy();
    }

    protected void bindViews(View rootView) {
        // Read before the radio button is set below, so the button reflects the saved
        // streaming-only setting.
        streamingSelected = NetworkProvider.INSTANCE.getSettingsStore().isStreamingChannelsOnly();
        setHasOptionsMenu(true);
        dayRecyclerView = (RecyclerView) rootView.findViewById(ViewIds.dayOfWeekHorizontalListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayRecyclerView.setLayoutManager(layoutManager);

        drawerLayout = (DrawerLayout) rootView.findViewById(ViewIds.drawer_layout);
        filterDrawer = (LinearLayout) rootView.findViewById(ViewIds.right_drawer);
        genreContainer = (LinearLayout) rootView.findViewById(ViewIds.tv_guide_filter_channel_genres);
        channelTypeGroup = (RadioGroup) rootView.findViewById(ViewIds.tv_guide_channel_type_radio_group);
        RadioButton streamingChannelsRadio = (RadioButton) rootView.findViewById(ViewIds.tv_guide_streaming_channels);
        if(streamingSelected) {
            streamingChannelsRadio.setChecked(true);
        } else {
            streamingChannelsRadio.setChecked(false);
        }

        CollapsibleView packageView = rootView.findViewById(ViewIds.collapsibleview_package);
        packageView.setCollapsibleViewClickListener(packageCollapseListener);

        CollapsibleView channelView = rootView.findViewById(ViewIds.collapsibleview_streaming);
        channelView.setCollapsibleViewClickListener(streamingCollapseListener);

        CollapsibleView channelGroupView = rootView.findViewById(ViewIds.collapsibleview_genres);
        channelGroupView.setCollapsibleViewClickListener(genreCollapseListener);

        View wrapper = rootView.findViewById(ViewIds.guide_retry_screen);
        // retryScreen wraps the retry layout and is used by the show*Error methods of subclasses.
        retryScreen = new ErrorStateView(wrapper);
    }

    @Override
    public void showGenres(List<ChannelGenreItem> genreList) {
        // Rebuilds the boxes on every call. Saved names are merged into selectedGenreNames without
        // duplicates, except an empty value or "All Channels" in any case. Example: saved
        // "News,Sport" with genres [all, News, Movies] checks only News, sets hasSavedGenre, and
        // still keeps Sport in the names sent to loadChannels.
        genreContainer.removeAllViews();
        CheckBox genreCheckBox;
        final String preferenceGenre = NetworkProvider.INSTANCE.getSettingsStore().getSelectedGenres();
        Timber.d("Fetched selected genres from preferences : %s", preferenceGenre);

        if (!TextUtils.isEmpty(preferenceGenre) && !preferenceGenre.equalsIgnoreCase("All Channels")) {
            for (String savedName : Arrays.asList(TextUtils.split(preferenceGenre, ","))) {
                if (!selectedGenreNames.contains(savedName)) {
                    selectedGenreNames.add(savedName);
                }
            }
        }
        for (ChannelGenreItem item : genreList) {
            if (selectedGenreNames.contains(item.getName())) {
                genreCheckBox = addGenreCheckBox(item, true);
                hasSavedGenre = true;
            } else {
                genreCheckBox = addGenreCheckBox(item, false);
            }

            if (item.getId().equalsIgnoreCase("all_genre")) {
                // The box tagged "all_genre" is kept so the listener can uncheck or recheck it. If
                // no genre has that id, allGenresBox keeps its earlier value.
                allGenresBox = genreCheckBox;
            }
        }

        // check off all if no error on previous selected genres or new user
        if (!hasSavedGenre) {
            if (allGenresBox != null) {
                // The listener is detached so that checking the all box at setup does not reset
                // the boxes or start an extra channel load before the load below.
                allGenresBox.setOnCheckedChangeListener(null);
                allGenresBox.setChecked(true);
                allGenresBox.setOnCheckedChangeListener(genreCheckedListener);
            }
        }
        presenter.loadChannels(getSelectedBouquetId(), selectedGenreNames, streamingSelected);

    }

    protected void refreshGuide() {
        final ArrayList<String> channelIds = getSelectedChannelIds();
        // With no channels selected there is nothing to query, so events are not requested.
        if (channelIds.size() == 0) return;

        presenter.loadEvents(getSelectedDay(), channelIds, isStreamingFilter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        int itemId = item.getItemId();
        if (itemId == ViewIds.menu_reload) {
            analytics.onEvent("", "Refresh", "Tv Guide");
            reloadGuide();
            return true;
        } else if (itemId == ViewIds.menu_search) {
            analytics.onUrlOpen("Search");
            analytics.onEvent("", "Search", "Tv Guide");
            SearchResultActivity.startLiveTvSearch(getActivity());
            return true;
        } else if (itemId == ViewIds.display_grid) {
            analytics.onEvent("", "Grid view", "Tv Guide");
            // The display mode is switched only when it differs from the stored one. Picking the
            // current layout only logs the event.
            if (settingsStore.getTvGuideDisplayMode() != 0) {
                switchDisplayMode(0);
            }
            return true;
        } else if (itemId == ViewIds.display_list) {
            analytics.onEvent("", "List view", "Tv Guide");
            if (settingsStore.getTvGuideDisplayMode() != 1) {
                switchDisplayMode(1);
            }
            return true;
        } else if (itemId == ViewIds.menu_filter_menu) {
            // The item is still reported as handled when there is no drawer, so the selection does
            // not fall through to super.
            if (drawerLayout == null) {
                return true;
            }
            toggleFilterDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void playEvent(final @NonNull EventDto event) {
        // Opens the event's sub page using its main content id, a model mapped from the event, and
        // the event id.
        ServiceLocator.getContainer().getNavigator(getActivity()).loadSubPage(
                event.getMainContentID(),
                ItemMapper.getInstance().toEventModel(event),
                event.getId());
    }

    /**
     * Subclass hooks. An empty id list makes refreshGuide skip loading, loadDay receives the index
     * from the day strip, and isStreamingFilter supplies the flag passed to loadEvents.
     */
    protected abstract ArrayList<String> getSelectedChannelIds();

    protected abstract void loadDay(int dayId);

    protected abstract boolean isStreamingFilter();

    /**
     * Requires dayAdapter, which setupDrawer creates only when a context was available.
     */
    protected long getSelectedDay() {
        return dayAdapter.getSelectedDay();
    }

    @Override
    public void onPause() {
        // Persists the genre choice whenever the screen pauses, so the next showGenres restores
        // it.
        saveSelectedGenres();
        super.onPause();
    }

    public void reloadGuide() {
        // Resets the bouquet to the stored product code. The presenter then calls showGenres and
        // showBouquets, and showGenres requests channels.
        selectedBouquetId = NetworkProvider.INSTANCE.getSettingsStore().getProductCode();
        presenter.loadGenresAndBouquets();
    }

    protected void showNoChannels(@NonNull ErrorStateView view) {
        view.setRetryText(getString(StringIds.tv_guide_no_channels_retry_text));
        view.setRetryMessage(getString(StringIds.tv_guide_no_channels));
        view.setAlertTitle(null);
        // On the no-channels screen, retry opens the filter drawer instead of reloading, so the
        // user can widen the filters.
        view.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("Show retry");
                if (drawerLayout != null) {
                    toggleFilterDrawer();
                }
            }
        });
        view.reportError();
    }

    private void onRetryClick(View v) {
        refreshGuide();
    }

    private void onRefreshClick(View v) {
        presenter.loadGenresAndBouquets();
    }

    protected void showLoadError(@NonNull ErrorStateView view, final Throwable e) {
        // The retry only reloads events for the current channels and day.
        view.setRetryListener(this::onRetryClick);
        ErrorReporter.handleError(getContext(), e, view);
    }

    protected void showRetryableError(@NonNull ErrorStateView view, final Throwable e) {
        // The retry starts over from genres and bouquets, with the bouquet reset to the product
        // code.
        selectedBouquetId = NetworkProvider.INSTANCE.getSettingsStore().getProductCode();
        view.setRetryListener(this::onRefreshClick);
        ErrorReporter.handleError(getContext(), e, view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
        
        if (dayAdapter != null) {
            // Stored under the key that onViewStateRestored reads. Nothing is stored when
            // dayAdapter was never created.
            outState.putInt("day_of_week_selected", dayAdapter.getSelectedDay());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onSubtitleChanged("TV Guide");
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null);
    }

    @Override
    public void showBouquets(final List<BouquetItem> bouquetItems) {
        bouquets = bouquetItems;
        // The existing listener is taken off while the list is replaced and reselected, then put
        // back, so these programmatic changes do not reach it.
        AdapterView.OnItemSelectedListener listener = bouquetSpinner.getOnItemSelectedListener();
        bouquetSpinner.setOnItemSelectedListener(null);

        // Change notifications are turned off so that clear and addAll produce one
        // notifyDataSetChanged instead of two.
        bouquetAdapter.setNotifyOnChange(false);
        bouquetAdapter.clear();
        bouquetAdapter.addAll(bouquetItems);
        bouquetAdapter.setNotifyOnChange(true);
        bouquetAdapter.notifyDataSetChanged();

        if (bouquetItems.size() > 0) {
            selectedBouquetId = NetworkProvider.INSTANCE.getSettingsStore().getProductCode();
            // Selects the bouquet whose id matches the product code, ignoring case. If none
            // matches, the spinner keeps the adapter's default position.
            for (int i = 0; i < bouquetAdapter.getCount(); i++) {
                final BouquetItem bouquetItem = bouquetAdapter.getItem(i);
                if (bouquetItem.getId().equalsIgnoreCase(selectedBouquetId)) {
                    bouquetSpinner.setSelection(i, false);
                    break;
                }
            }
        }

        bouquetSpinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Only reload when view is created.
        selectedBouquetId = NetworkProvider.INSTANCE.getSettingsStore().getProductCode();
        presenter.loadGenresAndBouquets();
    }

    /**
     * Restores the day that onSaveInstanceState stored under "day_of_week_selected"; the keys must
     * match. Requires setupDrawer to have created dayAdapter.
     */
    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) {
            // getInt returns 0 when the key is missing, so the strip falls back to the first day.
            int selectedDay = savedState.getInt("day_of_week_selected");
            dayRecyclerView.scrollToPosition(selectedDay);
            dayAdapter.setSelectedDay(selectedDay);
        }
    }

    private void registerLoginLauncher() {
        // Routes every login activity result to handleLoginResult.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
            handleLoginResult(result);
        });
    }
}
