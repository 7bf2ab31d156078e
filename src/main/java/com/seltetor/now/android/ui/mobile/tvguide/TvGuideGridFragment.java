/*
 * Renders the TV guide as a scrollable grid of events with a channel column on the left and a
 * time-of-day header on top. All three are kept aligned by mirroring each view's scroll deltas
 * onto the others. onCreateView builds the views and the custom layout manager first, then the
 * adapters and the bouquet spinner. The overridden show methods then receive channels, events,
 * progress and errors from BaseTvGuideFragment's flow. Channels are held in a field and joined
 * with events each time the grid model is rebuilt. A shared scrolling flag stops mirrored scrolls
 * from bouncing back, and a time indicator marks the current minute on today's page.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.ChannelGridAdapter;
import app.guide.TimeOfDayAdapter;
import app.reminders.EventGridAdapter;
import app.resources3.MenuResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.ads.ViewUtils;
import app.network2.NetworkProvider;
import timber.log.Timber;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoField;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.ralvorix.gridlayoutmanager.GridLayoutManager;
import com.ralvorix.gridlayoutmanager.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public class TvGuideGridFragment extends BaseTvGuideFragment {

    private ProgressBar progressBar;
    private Group viewingGroup, currentTimeGroup;
    private RecyclerView gridView, channelsView, timeOfDayView;
    private GridLayoutManager gridLayoutManager;
    private EventGridAdapter gridAdapter;
    /**
     * Starts empty so the first showEvents builds an empty grid; showChannels replaces the whole
     * list.
     */
    private List<ChannelItem> channels = new ArrayList<>();
    private ChannelGridAdapter channelAdapter;
    private View timeIndicator;
    /**
     * Shared by every scroll listener and syncScrollOffsets. It is set while one view scrolls
     * another, so the onScrolled raised by the mirrored scrollBy returns early instead of echoing
     * the scroll back.
     */
    private boolean scrolling = false;

    @Override
    protected boolean isStreamingFilter() {
        return true;
    }

    private void setupAdapters() {
        // The adapter must exist before showEvents, which hands it the first empty section.
        gridAdapter = new EventGridAdapter(getActivity());
        showEvents(new ArrayList<>());

        channelAdapter = new ChannelGridAdapter();
        channelsView.setAdapter(channelAdapter);

        TimeOfDayAdapter timeAdapter = new TimeOfDayAdapter();
        timeOfDayView.setAdapter(timeAdapter);

        // setup listeners
        gridView.addOnScrollListener(scrollListener);

        // setup spinner
        bouquetAdapter = new ArrayAdapter<>(getActivity(), ResourceIds.list_item_bouquet, ViewIds.list_item_bouquet_name, new ArrayList<BouquetItem>());
        bouquetAdapter.setDropDownViewResource(ResourceIds.list_item_bouquet);
        bouquetSpinner.setAdapter(bouquetAdapter);
        bouquetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection can arrive after the fragment has left its activity, and it is ignored
                // then. Otherwise the chosen bouquet id is kept locally and saved as the product
                // code, and channels are reloaded with the current genre and streaming filters.
                if (isDetached() || !isAdded()) return;
                if (getActivity() == null) return;
                BouquetItem selectedItem = bouquetAdapter.getItem(i);
                Timber.d("Package spinner changed : %s", selectedItem.getTitle());
                selectedBouquetId = selectedItem.getId();
                NetworkProvider.INSTANCE.getSettingsStore().setProductCode(selectedItem.getId());
                presenter.loadChannels(getSelectedBouquetId(), selectedGenreNames, streamingSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private View createGridView(final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(ResourceIds.fragment_tv_guide_grid, container, false);

        gridView = view.findViewById(ViewIds.TvGuideView);
        channelsView = view.findViewById(ViewIds.TvGuideChannels);
        timeOfDayView = view.findViewById(ViewIds.TvGuideTimeOfDay);

        currentTimeGroup = view.findViewById(ViewIds.tv_guide_current_time_indicator_group);
        timeIndicator = view.findViewById(ViewIds.tvGuideTimeIndicator);
        viewingGroup = view.findViewById(ViewIds.tv_guide_viewing_group);
        progressBar = view.findViewById(ViewIds.tv_guide_grid_progress);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        gridLayoutManager = new GridLayoutManager(dm);
        gridLayoutManager.setCellSize(75);
        // one day at 6 dp per minute
        gridLayoutManager.setStripExtent(8640);
        // The layout manager reports the grid's absolute position, and syncScrollOffsets turns
        // that into deltas for both headers.
        gridLayoutManager.setPositionListener((x, y) -> syncScrollOffsets(x, y));

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // The grid gets its own pool holding up to 50 recycled views of view type 0.
        pool.setMaxRecycledViews(0, 50);

        gridView.setRecycledViewPool(pool);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(gridLayoutManager);

        LinearLayoutManager channelLayoutManager = new LinearLayoutManager(getActivity());
        channelLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelsView.setLayoutManager(channelLayoutManager);
        // Vertical drags on the channel column move only the grid. The grid's own listener then
        // skips, because scrolling is still set.
        channelsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrolling) return;
                scrolling = true;
                gridView.scrollBy(0, dy);
                scrolling = false;
            }
        });

        LinearLayoutManager timeLayoutManager = new LinearLayoutManager(getActivity());
        timeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeOfDayView.setLayoutManager(timeLayoutManager);
        timeOfDayView.setClipToPadding(false);
        // Horizontal drags on the time header move the grid by the same dx. The indicator is then
        // repositioned, because its margin depends on this header's offset.
        timeOfDayView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrolling) return;
                scrolling = true;
                gridView.scrollBy(dx, 0);
                scrolling = false;
                updateTimeIndicator();
            }
        });

        bouquetSpinner = view.findViewById(ViewIds.tv_guide_channel_package_filter_spinner);
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * The grid copies its vertical movement to the channel column and its horizontal movement to
     * the time header.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrolling) return;
            scrolling = true;
            channelsView.scrollBy(0, dy);
            timeOfDayView.scrollBy(dx, 0);
            scrolling = false;
            updateTimeIndicator();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // refreshGuide runs once when a gesture settles rather than on every scroll frame.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                refreshGuide();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.dstv_tab_tvguide_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createGridView must run first: it sets the views and gridLayoutManager that
        // setupAdapters and showEvents use.
        View rootView = createGridView(inflater, container);

        bindViews(rootView);
        setupDrawer();
        setupAdapters();

        return rootView;
    }


    @Override
    public void showEvents(List<EventDto> eventList) {
        Timber.d("showEvents() called with: [channels: %d] [events: %d ]", channels.size(), eventList.size());
        // Each call rebuilds the whole model from the current channels field and this event list.
        // The adapter and the layout manager receive the same SectionIndexer, so both read one
        // model, and the adapter is then reassigned to the grid.
        app.epg.EventGridAdapter gridData = new app.epg.EventGridAdapter(channels, eventList);
        SectionIndexer<EventDto> section = new SectionIndexer<>();
        section.setSource(gridData);
        gridAdapter.setItems(section);
        gridLayoutManager.setGridModel(section);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void showEventsError(Throwable throwable) {
        showGenericError(throwable);
    }

    @Override
    public void showError(Throwable throwable) {
        // Hides the loading and content groups, then passes the error to the retry screen.
        progressBar.setVisibility(View.GONE); // hide progress
        viewingGroup.setVisibility(View.INVISIBLE);
        currentTimeGroup.setVisibility(View.INVISIBLE);
        showRetryableError(retryScreen, throwable);
    }

    @Override
    public void setEventsLoading(boolean isLoading) {
    }

    @Override
    public void showProgress(boolean show) {
        // Progress and content are shown inversely, and retry is enabled only when nothing is
        // loading.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        currentTimeGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        viewingGroup.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        retryScreen.setRetryEnabled(!show);
    }

    @Override
    public void showChannels(List<ChannelItem> channels) {
        Timber.d("showChannels() called with: [channels: %d]", channels.size());
        // A one-shot listener is added on every call. On the next scroll of the channel column it
        // calls refreshGuide once and then unregisters itself.
        channelsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshGuide();
                channelsView.removeOnScrollListener(this);
            }
        });

        progressBar.setVisibility(View.INVISIBLE);
        viewingGroup.setVisibility(View.VISIBLE);
        currentTimeGroup.setVisibility(View.VISIBLE);
        retryScreen.setRetryEnabled(false);
        // The field must be replaced before showEvents, which builds the grid from this.channels;
        // the events are cleared until the new ones load.
        this.channels = channels;
        channelAdapter.submitList(channels);
        showEvents(new ArrayList<>());
        // With no channels, all three scrolling views are hidden and the retry screen shows the
        // no-channels state. Otherwise the views are shown and the retry screen is hidden.
        if (channels.isEmpty()) {
            gridView.setVisibility(View.INVISIBLE);
            timeOfDayView.setVisibility(View.INVISIBLE);
            channelsView.setVisibility(View.INVISIBLE);
            showNoChannels(retryScreen);
        } else {
            gridView.setVisibility(View.VISIBLE);
            timeOfDayView.setVisibility(View.VISIBLE);
            channelsView.setVisibility(View.VISIBLE);
            retryScreen.hide();
        }

        // Runs after the grid is rebuilt. The indicator is then placed for the resulting offset.
        scrollToNow();
        updateTimeIndicator();
    }

    @Override
    protected void loadDay(int dayOffset) {
        // A new day only needs the indicator recomputed here, since it is hidden on every day but
        // today.
        updateTimeIndicator();
    }

    private void showGenericError(Throwable throwable) {
        if (getContext() == null) return;
        Toast.makeText(getContext(), getString(StringIds.tv_guide_generic_error, throwable.toString()), Toast.LENGTH_SHORT).show();
    }

    private void syncScrollOffsets(int x, int y) {
        // x and y are the grid's absolute offsets, and each header scrolls by the difference from
        // its own offset. For example, y 500 with the channel column at 420 scrolls that column by
        // 80. The flag stays set across both calls so their listeners do not move the grid again.
        scrolling = true;

        int vOffset = channelsView.computeVerticalScrollOffset();
        channelsView.scrollBy(0, y - vOffset);

        int hOffset = timeOfDayView.computeHorizontalScrollOffset();
        timeOfDayView.scrollBy(x - hOffset, 0);

        scrolling = false;

        updateTimeIndicator();
    }

    private void scrollToNow() {
        // Only today's page jumps to the current time.
        if (getSelectedDay() != 0) return;

        ZonedDateTime now = ZonedDateTime.now();
        int minutes = now.get(ChronoField.MINUTE_OF_DAY);
        // Puts the left edge 30 minutes before now, at 6 dp per minute. At 14:00, minute 840 gives
        // (840 - 30) * 6 = 4860 dp, which is converted to pixels. The header then scrolls by the
        // difference from its current offset, and its listener mirrors that to the grid.
        int offset = (minutes - 30) * 6;
        int currentPosition = ViewUtils.dpToPx(getContext(), offset);
        int delta = currentPosition - timeOfDayView.computeHorizontalScrollOffset();
        timeOfDayView.scrollBy(delta, 0);
    }

    private void updateTimeIndicator() {
        final long selectedDay = getSelectedDay();
        boolean isSelectedDayToday = selectedDay == 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timeIndicator.getLayoutParams();

        ZonedDateTime now = ZonedDateTime.now();
        // The left margin is now's position in pixels minus the header's scroll offset. At 14:00
        // that position is 840 * 6 = 5040 dp, so the margin is 0 when the header is scrolled
        // exactly that far.
        int delta = now.get(ChronoField.MINUTE_OF_DAY) * 6; // 6 dp per minute
        params.leftMargin = ViewUtils.dpToPx(getContext(), delta) - timeOfDayView.computeHorizontalScrollOffset();
        timeIndicator.setLayoutParams(params);

        // Shown only on today, only while now is not scrolled past the left edge (a negative
        // margin), and only when at least one channel is listed.
        boolean showIndicator = isSelectedDayToday && params.leftMargin >= 0 && channelAdapter.getItemCount() > 0;
        currentTimeGroup.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected ArrayList<String> getSelectedChannelIds() {
        ArrayList<String> ids = new ArrayList<>();

        int first;
        int last;
        // With no laid-out rows, first and last are both 0, so the loop adds nothing and the list
        // comes back empty.
        if (channelsView.getChildCount() == 0) {
            first = 0;
            last = 0;
        } else {
            LinearLayoutManager mgr = (LinearLayoutManager) channelsView.getLayoutManager();
            first = mgr.findFirstVisibleItemPosition();
            if (first == -1) {
                return ids;
            }
            // The sum reduces to findLastVisibleItemPosition() + 1; the loop below treats last as exclusive.
            last = first + mgr.findLastVisibleItemPosition() - first + 1;
        }

        // Bounds are clamped to the adapter's size. For example, visible rows 3 to 9 give last 10
        // and the ids of rows 3 to 9.
        first = Math.max(first, 0);
        last = Math.min(last, channelAdapter.getItemCount());
        for (int i = first; i < last; i++) {
            ids.add(channelAdapter.getChannelId(i));
        }

        return ids;
    }

}
