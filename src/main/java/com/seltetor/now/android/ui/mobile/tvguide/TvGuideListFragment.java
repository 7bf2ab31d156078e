/*
 * Shows the TV guide as a horizontal channel strip above a vertical list of the selected channel's
 * events. A quick channel grid can fade in over both lists, and a bouquet spinner reloads the
 * channels. The overridden showProgress, showChannels, showEvents and error methods switch the
 * views as loads finish. showChannels fills the strip and the grid with the same list, reselects
 * the remembered channel or falls back to the first, and calls refreshGuide. Taps on the strip or
 * the grid go through selectChannel, which also ends in refreshGuide. selectedChannelId and
 * selectedChannelPosition carry the choice across reloads and saved state.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import timber.log.Timber;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;

import java.util.ArrayList;
import java.util.List;

import catchup.BaseItemViewHolder;
import app.ads.PlaybackScrollListener;
import errorstate.ErrorStateView;
import app.guide.ChannelListAdapter;
import app.guide.ChannelViewHolder;
import app.guide.EventListAdapter;
import app.guide.QuickChannelAdapter;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources3.DimenResources;
import app.resources3.MenuResources;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

public class TvGuideListFragment extends BaseTvGuideFragment {
    /**
     * Keys for the bundle that onSaveInstanceState writes and onCreateView reads; the two sides
     * must use the same strings.
     */
    private String selectedChannelKey = "selected_channel_tag";
    private String positionKey = "arg_position_of_list";
    private Group contentGroup;
    private RecyclerView channelList;
    private RecyclerView eventList;
    private ErrorStateView eventRetryScreen;
    private ImageView quickGridButton;
    private RecyclerView quickGrid;
    private QuickChannelAdapter quickGridAdapter = null;
    private EventListAdapter eventAdapter = null;
    private ChannelListAdapter channelAdapter = null;
    /**
     * Kept as a field so that each EventListAdapter built in showEvents reuses the same click
     * handling, which plays the tapped event.
     */
    private BaseItemViewHolder.SelectionListener<EventListAdapter.EventViewHolder> eventClickListener = null;
    /**
     * This is the working selection. It is restored in onCreateView, overwritten by taps, and
     * reconciled with the adapter in showChannels and selectChannel, which can replace it with the
     * first channel's id.
     */
    private String selectedChannelId;
    private int selectedChannelPosition;
    private ProgressBar channelProgress;
    private ProgressBar eventProgress;
    /**
     * A single PlaybackScrollListener instance is attached to both the channel strip and the quick
     * grid.
     */
    private PlaybackScrollListener channelDecoration = null;

    @Override
    protected boolean isStreamingFilter() {
        return false;
    }

    private void setChannelListVisible(boolean visible) {
        channelList.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Alpha is reset together with visibility because animateQuickGrid changes only alpha.
        // Without this reset, a list faded to 0 would stay invisible even after being set VISIBLE.
        channelList.setAlpha(visible ? 1.0f : 0f);
    }

    private void setEventListVisible(boolean visible) {
        eventList.setVisibility(visible ? View.VISIBLE : View.GONE);
        eventList.setAlpha(visible ? 1.0f : 0f);

    }

    /**
     * Fades three views at once from their current alpha. Showing the grid takes it to 1 and both
     * lists to 0; hiding does the reverse. The grid is made VISIBLE when the animation starts, so
     * the fade-in can be seen. It is made GONE only when the animation ends, so the fade-out plays
     * first. The visibility of the two lists is never changed here, only their alpha.
     */
    private void animateQuickGrid(final boolean showGrid) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideChannelsPanel = ObjectAnimator.ofFloat(channelList, View.ALPHA, showGrid ? 0 : 1);
        ObjectAnimator optionalShowQuickGrid = ObjectAnimator.ofFloat(quickGrid, View.ALPHA, showGrid ? 1 : 0);
        ObjectAnimator optionalShowEventList = ObjectAnimator.ofFloat(eventList, View.ALPHA, showGrid ? 0 : 1);
        animatorSet.playTogether(optionalShowQuickGrid, hideChannelsPanel, optionalShowEventList);

        if (showGrid) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    quickGrid.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    quickGrid.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // All three fades share a 750 ms duration.
        animatorSet.setDuration(750).start();
    }

    /**
     * Passing true hides both lists and the grid button. The retry screen is hidden either way, so
     * callers that need it must show it afterwards.
     */
    private void setContentState(boolean isLoading) {
        setChannelListVisible(!isLoading);
        setEventListVisible(!isLoading);
        quickGridButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        retryScreen.hide();
    }


    /**
     * Builds every view and adapter. channelDecoration must exist before it is added to both the
     * channel list and the quick grid, because onDestroyView removes the same instance from both.
     */
    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(ResourceIds.fragment_tv_guide_listview, container, false);
        eventRetryScreen = new ErrorStateView(view.findViewById(ViewIds.tv_guide_event_retry_screen));
        channelProgress = (ProgressBar) view.findViewById(ViewIds.tv_guide_list_progress);
        eventProgress = (ProgressBar) view.findViewById(ViewIds.tv_guide_event_list_progress);
        contentGroup = view.findViewById(ViewIds.tv_guide_list_view_group);


        //lets get the channelsList
        channelList = (RecyclerView) view.findViewById(ViewIds.tvGuideHorizontalChannelList);

        LinearLayoutManager channelListLayoutManager = new LinearLayoutManager(getActivity());
        channelListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelList.setLayoutManager(channelListLayoutManager);


        channelAdapter = new ChannelListAdapter(requireActivity(), null, null);
        channelList.setAdapter(channelAdapter);

        channelDecoration = new PlaybackScrollListener(requireContext(), requireActivity());
        channelList.addOnScrollListener(channelDecoration);

        channelAdapter.setClickListener(new BaseItemViewHolder.SelectionListener<ChannelViewHolder>() {

            @Override
            public void onItemClick(ChannelViewHolder item) {
                selectedChannelId = item.channel.getId();
                // The event list is scrolled to the top first, so the new channel's events start
                // at the top until showEvents scrolls to the current one.
                selectedChannelPosition = item.getAbsoluteAdapterPosition();

                eventList.getLayoutManager().scrollToPosition(0);
                selectChannel(selectedChannelId, selectedChannelPosition);
            }

            @Override
            public boolean onItemLongClick(ChannelViewHolder item) {
                return false;
            }
        });


        eventList = (RecyclerView) view.findViewById(ViewIds.tv_guide_list);

        eventClickListener = new BaseItemViewHolder.SelectionListener<EventListAdapter.EventViewHolder>() {

            @Override
            public void onItemClick(EventListAdapter.EventViewHolder item) {
                EventDto event = item.event;

                playEvent(event);
            }

            @Override
            public boolean onItemLongClick(EventListAdapter.EventViewHolder item) {
                return false;
            }
        };

        // The bouquet adapter starts with an empty list; the spinner has nothing to select until
        // items are added to it.
        bouquetAdapter = new ArrayAdapter<>(requireActivity(), ResourceIds.list_item_bouquet, ViewIds.list_item_bouquet_name, new ArrayList<BouquetItem>());
        bouquetAdapter.setDropDownViewResource(ResourceIds.list_item_bouquet);

        // The event list starts empty; showEvents swaps in a new adapter on every load.
        eventAdapter = new EventListAdapter(eventClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eventList.setLayoutManager(layoutManager);
        eventList.setAdapter(eventAdapter);

        bouquetSpinner = (Spinner) view.findViewById(ViewIds.tv_guide_channel_package_filter_spinner);
        bouquetSpinner.setAdapter(bouquetAdapter);
        bouquetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections that arrive while getActivity() returns null are dropped, so the bouquet id is
                // neither stored nor used to reload channels.
                if (getActivity() == null) {
                    Timber.d("Activity not attached");
                    return;
                }
                BouquetItem item = bouquetAdapter.getItem(position);
                // The bouquet id is kept in this field and also saved as the settings store's
                // product code. Channels are then reloaded with the current genre and streaming
                // filters.
                selectedBouquetId = item.getId();
                NetworkProvider.INSTANCE.getSettingsStore().setProductCode(item.getId());

                presenter.loadChannels(getSelectedBouquetId(), selectedGenreNames, streamingSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        quickGridButton = view.findViewById(ViewIds.tv_guide_list_view_quick_channel_grid_button);
        quickGridButton.setOnClickListener(this::onQuickGridClick);

        quickGrid = view.findViewById(ViewIds.tv_guide_quick_grid);
        // The number of grid columns comes from an integer resource, so it can differ by screen
        // configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(DimenResources.tv_guide_channel_selection_grid_count));
        quickGrid.setLayoutManager(gridLayoutManager);
        BaseItemViewHolder.SelectionListener<QuickChannelAdapter.QuickChannelViewHolder> gridSelectionListener = new BaseItemViewHolder.SelectionListener<QuickChannelAdapter.QuickChannelViewHolder>() {
            @Override
            public void onItemClick(QuickChannelAdapter.QuickChannelViewHolder item) {
                // The grid starts fading out before the selection is applied. A row without a
                // channel only closes the grid.
                animateQuickGrid(false);
                if (item.channel != null) {
                    // The grid position is reused as the channel list position. This holds only
                    // because showChannels gives both adapters the same list in the same order.
                    final int position = item.getBindingAdapterPosition();
                    channelAdapter.setSelectedPosition(position);
                    channelList.scrollToPosition(position);
                    selectChannel(item.channel.getId(), position);
                }

            }

            @Override
            public boolean onItemLongClick(QuickChannelAdapter.QuickChannelViewHolder item) {
                return false;
            }
        };
        quickGridAdapter = new QuickChannelAdapter(gridSelectionListener);
        quickGrid.setAdapter(quickGridAdapter);
        quickGrid.addOnScrollListener(channelDecoration);

        setHasOptionsMenu(true);
        return view;
    }

    private void onQuickGridClick(View view) {
        // The tracking event is sent on every click, before the null check.
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Channels View Type", "Tv Guide");
        if (quickGrid == null) return;
        // A GONE grid is shown and anything else is hidden. The grid becomes VISIBLE when a show
        // animation starts, so a second click during the fade-in hides it again.
        animateQuickGrid(quickGrid.getVisibility() == View.GONE);
    }

    /**
     * Looks for the first event whose isCurrentlyShowing is true, or uses index 0 if there is
     * none. A scroll target is then worked out inside a delayed runnable.
     */
    private void scrollToCurrentEvent(final List<EventDto> events) {
        if (events == null || events.isEmpty()) return;
        int scroll = 0;
        for (int i = 0; i < events.size(); i++) {
            final EventDto current = events.get(i);
            if (current.isCurrentlyShowing()) {
                Timber.d("current [event: %s][index: %s]", current.getTitle(), i);
                scroll = i;
                break;
            }
        }
        final int scrollIndex = scroll;
        // The visible range is read when the runnable runs, after a config_longAnimTime delay, not
        // when this method is called.
        eventList.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) eventList.getLayoutManager();

                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // This is the gap between the first and last visible rows, one less than the
                // number of visible rows. For example, with rows 0 to 5 visible it is 5.
                int maxVisibleItem = lastVisibleItem - firstVisibleItem;
                int scrollPosition = scrollIndex;
                int deducedPosition = scrollIndex;
                int totalEventCount = events.size();

                if (firstVisibleItem != scrollIndex) {

                    int offset = 0;
                    if (deducedPosition > maxVisibleItem) {
                        offset = deducedPosition - lastVisibleItem;
                        deducedPosition = lastVisibleItem;
                    }
                    // Example with rows 0 to 5 visible: for scrollIndex 3, the result is 3 - 0 + 5
                    // + 0 - 1 = 7. For scrollIndex 12, offset becomes 7 and deducedPosition
                    // becomes 5, giving 5 - 0 + 5 + 7 - 1 = 16; with 10 events this is capped to
                    // 9.
                    scrollPosition = deducedPosition - firstVisibleItem + lastVisibleItem + offset - 1;
                    if (scrollPosition >= totalEventCount) {
                        scrollPosition = totalEventCount - 1;
                    }
                }

                Timber.d("scrolling() [max: %s] [scrollindex: %s] [firstVisible: %s] [lastvisible: %s] [scrollPosition: %s] [total: %s]",
                        maxVisibleItem, scrollIndex, firstVisibleItem, lastVisibleItem, scrollPosition, totalEventCount);

                // scrollToPosition scrolls only as far as needed to show that row, so the current
                // event ends up above the target row rather than at the top.
                mLayoutManager.scrollToPosition(scrollPosition);

            }
        }, getResources().getInteger(android.R.integer.config_longAnimTime));
    }


    /**
     * Moves the adapter selection to channelPosition first. getSelectedChannelIds then holds the
     * id now selected at that position, so the check asks whether channelId matches the id at
     * channelPosition. On a match, it selects by id and scrolls there. If the id is null or does
     * not match, it falls back to position 0 and adopts the adapter's id there. Either way,
     * refreshGuide runs last with the settled selection.
     */
    private void selectChannel(String channelId, int channelPosition) {

        channelAdapter.setSelectedPosition(channelPosition);
        ArrayList<String> selectedChannels = getSelectedChannelIds();
        selectedChannelId = channelId;
        if (channelId == null || selectedChannels == null || !selectedChannels.contains(channelId)) {
            channelAdapter.setSelectedPosition(0);
            channelList.scrollToPosition(0);
            selectedChannelPosition = 0;
            this.selectedChannelId = channelAdapter.getSelectedId();

        } else {
            channelAdapter.selectById(channelId);
            channelList.scrollToPosition(channelPosition);
        }
        refreshGuide();
    }

    @Override
    protected ArrayList<String> getSelectedChannelIds() {
        ArrayList<String> selectedChannels = new ArrayList<>();
        if (channelAdapter != null && channelAdapter.getSelectedId() != null) {
            selectedChannels.add(channelAdapter.getSelectedId());
        }
        return selectedChannels;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.tv_guide_list_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container);
        bindViews(view);
        if (savedInstanceState != null) {
            if (savedInstanceState.getString(selectedChannelKey) != null)
                selectedChannelId = savedInstanceState.getString(selectedChannelKey);
            // getInt returns 0 when the key is absent. The id is taken only when the saved value
            // is non-null.
            selectedChannelPosition = savedInstanceState.getInt(positionKey);
        }

        // State is restored before loading so that showChannels can reselect the restored channel
        // id.
        setupDrawer();


        return view;
    }

    @Override
    public void onDestroyView() {
        // The same listener instance was added to both lists in inflateView, so it is removed from
        // each before the reference is dropped.
        channelList.removeOnScrollListener(channelDecoration);
        quickGrid.removeOnScrollListener(channelDecoration);
        channelDecoration = null;
        // Adapters and listeners are released with the view. After this, getSelectedChannelIds and
        // onSaveInstanceState see a null channelAdapter and take their fallback paths.
        quickGridAdapter = null;
        eventAdapter = null;
        channelAdapter = null;
        eventClickListener = null;
        super.onDestroyView();
    }

    @Override
    public void showEvents(List<EventDto> eventDtos) {
        retryScreen.hide();
        eventRetryScreen.hide();
        setEventListVisible(true);
        eventProgress.setVisibility(View.GONE);
        // A null list with an existing adapter clears that adapter in place and skips scrolling. A
        // null list without an adapter falls through to a new, empty adapter.
        if (eventDtos == null && eventAdapter != null) {
            eventAdapter.setEvents(null);
            return;
        }
        // Each load installs a fresh adapter built with the same eventClickListener, replacing the
        // one the list held before.
        eventAdapter = new EventListAdapter(eventClickListener);
        eventAdapter.setEvents(eventDtos);
        eventList.setAdapter(eventAdapter);

        if (eventDtos != null && eventDtos.size() > 0) {
            scrollToCurrentEvent(eventDtos);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written before the view exists. The position prefers the adapter's live
        // selection over the field.
        if (eventList != null) {
            outState.putString(selectedChannelKey, selectedChannelId);
            outState.putInt(positionKey, channelAdapter != null ? channelAdapter.getSelectedPosition() : selectedChannelPosition);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadDay(int i) {
        // Only closes the quick grid here.
        animateQuickGrid(false);
    }

    /**
     * Only the event area shows the error; the channel strip and the grid button stay as they
     * were.
     */
    @Override
    public void showEventsError(Throwable throwable) {
        eventProgress.setVisibility(View.GONE);
        setEventListVisible(false);
        showLoadError(eventRetryScreen, throwable);
    }

    @Override
    public void setEventsLoading(boolean isLoading) {
        eventProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        setEventListVisible(!isLoading);
    }

    /**
     * setContentState(true) also hides the shared retry screen, so showRetryableError must run
     * last for that screen to stay visible.
     */
    @Override
    public void showError(Throwable error) {
        setContentState(true);
        channelProgress.setVisibility(View.GONE);
        eventProgress.setVisibility(View.GONE);
        contentGroup.setVisibility(View.GONE);
        setEventListVisible(false);
        eventRetryScreen.hide();
        quickGrid.setVisibility(View.GONE);
        showRetryableError(retryScreen, error);

    }

    @Override
    public void showProgress(boolean show) {
        Timber.d("showProgress() called with: [show: %b]", show);
        channelProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        contentGroup.setVisibility(show ? View.GONE : View.VISIBLE);
        setEventListVisible(!show);
        // Only showing progress hides the grid; clearing progress leaves the grid hidden.
        if (show) quickGrid.setVisibility(View.GONE);
        retryScreen.hide();
        eventRetryScreen.hide();
    }

    @Override
    public void showChannels(List<ChannelItem> allChannels) {
        setContentState(false);
        channelProgress.setVisibility(View.GONE);
        eventProgress.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);
        setEventListVisible(true);
        // The channels must be set before selectById, which searches the new list. If the
        // remembered id is not in it, the first channel is selected instead.
        channelAdapter.setChannels(allChannels);
        if (!TextUtils.isEmpty(selectedChannelId) && channelAdapter.selectById(selectedChannelId)) {
            selectedChannelPosition = channelAdapter.getSelectedPosition();
            channelList.scrollToPosition(selectedChannelPosition);
        } else {
            channelAdapter.setSelectedPosition(0);
            channelList.scrollToPosition(0);
            selectedChannelPosition = 0;
            this.selectedChannelId = channelAdapter.getSelectedId();
        }

        ArrayList<String> selectedChannels = getSelectedChannelIds();
        refreshGuide();
        // An empty selection happens, for example, when the adapter holds no channels.
        // showEvents(null) then clears any events left from an earlier load.
        if (selectedChannels == null || selectedChannels.size() == 0) {
            showEvents(null);
        }
        // The grid gets the same list in the same order as the strip. The grid tap handler relies
        // on this when it reuses grid positions as channel positions.
        quickGridAdapter.setChannels(allChannels);
    }
}
