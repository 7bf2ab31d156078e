/*
 * Bottom sheet that lays out a horizontal channel strip, a genre strip and a close button, and
 * drives them from the integer state of a PlayerControlsViewModel shared with the activity.
 * onCreate must obtain that view model before onCreateView, which builds the adapters, then the
 * recyclers, and only then starts observing state. Hidden, peek and browse states each change
 * visibility and animate the channel strip's translation. Channel and section data from the
 * fragment's EpgViewModel are observed from the peek state and dropped when hidden. Playing a
 * channel or receiving a new channel list goes through setChannelNumber, which highlights the card
 * and reports the channel back to the controls view model.
 */
package app.player.channels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.CenterLinearLayoutManager;
import com.seltetor.now.android.views.PreCachingLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.ads.Pair2;
import app.ads.ViewUtils;
import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.playback3.VideoMetadataMapper;
import app.player.controls2.PlayerControlsViewModel;
import app.resources3.DimenIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import catchup.ItemEventListener;
import epg.ChannelsState;
import epg.EpgViewModel;
import epg.SectionsState;
import eventinfo.ExtendedEventInfoFragment;
import logging.TimberLogger;
import selection.EmptyViewObserver;
import selection.SelectionListener;

/** Fragment that shows channels and EPG data. Uses a BottomSheet to show */
public class ChannelBrowseSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    private RecyclerView channelsRecycler;
    private RecyclerView genresRecycler;
    private View closeButton;
    private ChannelBrowseAdapter channelAdapter;
    private ChannelGenreAdapter genreAdapter;
    private TextView noDataText;
    private EpgViewModel dataViewModel;
    private PlayerControlsViewModel browseViewModel;
    /**
     * Number of the playing channel; -1 when the argument was missing, and 0 when there were no
     * arguments at all.
     */
    private int currentChannelNo;
    private VideoMetadataMapper metadataMapper;

    /**
     * Passed with the metadata every time a channel is played; its country code is overwritten
     * with the selected section's name in showEpgSection.
     */
    private PlayerListener.QueryOptions playerTitleBuilder = new PlayerListener.QueryOptions().setDeviceId("Live TV Player");

    /** Obtains the shared player controls view model and the metadata mapper. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the owner from requireActivity(), not to this sheet, so controls state is shared with
        // anything else using that owner.
        browseViewModel = new ViewModelProvider(requireActivity()).get(PlayerControlsViewModel.class);
        // Used only by playChannel to build VideoMetadata for a channel.
        metadataMapper = ServiceLocator.getContainer().getSettingsStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(ResourceIds.channel_browse_fragment, container, false);

        // Scoped to this fragment, unlike browseViewModel, so its data lives only as long as the
        // sheet.
        dataViewModel = new ViewModelProvider(this).get(EpgViewModel.class);
        if (getArguments() != null) {
            // The long argument written by newInstance is narrowed to an int here.
            currentChannelNo = (int) getArguments().getLong("channel_no", -1L);
        }

        noDataText = (TextView) v.findViewById(ViewIds.tv_no_data);
        channelsRecycler = (RecyclerView) v.findViewById(ViewIds.channels_events_current);
        genresRecycler = (RecyclerView) v.findViewById(ViewIds.channels_genres);
        closeButton = v.findViewById(ViewIds.channels_close);
        // Adapters must exist before setupRecyclerViews attaches them, and observeState comes last
        // because its first state callback uses the recyclers and the channel adapter.
        setupAdapters();
        setupRecyclerViews();
        observeState();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        ViewUtils.cancelPendingTouches(getView());
    }

    /** When switching channels/events, update the currently playing channel number */
    public void setChannelNumber(int channelNumber) {
        // -1 means no channel; the selected channel sent to the view model is null when the number
        // is not in the current list.
        if (channelNumber != -1) {
            currentChannelNo = channelNumber;
            channelAdapter.setSelectedChannelNo(channelNumber);

            browseViewModel.onCurrentEventDataUpdated(channelAdapter.getSelectedChannel());
        }
    }

    private void observeState() {
        // Tied to the view lifecycle so the observer goes away with the view, not with the
        // fragment.
        browseViewModel.getControlsState().observe(getViewLifecycleOwner(), this::onStateChanged);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void observeChannelData() {
        // Prevents registering a second pair of observers when the peek state arrives again;
        // either stream having observers counts as already observed.
        if (dataViewModel.getChannels().hasObservers() || dataViewModel.getSections().hasObservers()) {
            return;    // data is already being observed
        }

        dataViewModel.getChannels().observe(getViewLifecycleOwner(), this::onChannelsLoaded);
        dataViewModel.getSections().observe(getViewLifecycleOwner(), this::onEpgLoaded);
    }

    private void unobserveData() {
        // Data stops flowing while hidden; the next peek state observes again, and LiveData then
        // redelivers the latest channels and sections.
        dataViewModel.getSections().removeObservers(getViewLifecycleOwner());
        dataViewModel.getChannels().removeObservers(getViewLifecycleOwner());
    }

    /** Callback when the visible state has changed */
    private void onStateChanged(Integer state) {
        TimberLogger.d("State: %s", state);
        // Records the current layout so the visibility changes below animate.
        TransitionManager.beginDelayedTransition((ViewGroup) getView());
        // Only the peek state starts data observation; the current and extended states leave it as
        // they find it, and the extended state plays no animation.
        if (PlayerControlsViewModel.STATE_HIDDEN.equals(state)) {
            TimberLogger.log("STATE_NO_CONTROLS");
            unobserveData();
            genresRecycler.setVisibility(View.INVISIBLE);
            channelsRecycler.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            playAnimations(() -> this.createHideAnimations());
        } else if (PlayerControlsViewModel.STATE_PEEK.equals(state)) {
            TimberLogger.log("STATE_MEDIA_CONTROLS_WITH_PEEK");
            observeChannelData();
            genresRecycler.setVisibility(View.INVISIBLE);
            channelsRecycler.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            channelAdapter.setPeekOnly(true);
            playAnimations(() -> this.createPeekAnimations());
        } else if (PlayerControlsViewModel.STATE_CURRENT.equals(state)) {
            TimberLogger.log("STATE_BROWSE_CURRENT");
            genresRecycler.setVisibility(View.VISIBLE);
            channelsRecycler.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            channelAdapter.setPeekOnly(false);
            playAnimations(() -> this.createBrowseAnimations());
        } else if (PlayerControlsViewModel.STATE_EXTENDED.equals(state)) {
            TimberLogger.log("STATE_BROWSE_EXTENDED");
            genresRecycler.setVisibility(View.INVISIBLE);
            channelsRecycler.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showProgress(boolean show) {
    }

    // SECTIONS

    private void showEpgSection(List<EpgSection> sections, EpgSection selected) {
        playerTitleBuilder.setCountryCode(selected.getName());

        genreAdapter.submitList(sections);
        // indexOf uses EpgSection.equals; when the selected section is not in the list, nothing is
        // selected or scrolled.
        int position = sections.indexOf(selected);
        if (position > -1) {
            genreAdapter.selectPosition(position);
            // Posted so the scroll runs on a later pass of the main thread, after the list has
            // been submitted.
            genresRecycler.post(() -> this.scrollToGenre(position));
        }
    }

    private void onEpgLoaded(SectionsState data) {
        Pair2<List<EpgSection>, EpgSection> sections = data.getSections();
        // A state whose section pair is null changes nothing on screen.
        if (sections != null) {
            showEpgSection(sections.first, sections.second);
        }
    }

    private void scrollToGenre(int position) {
        genresRecycler.smoothScrollToPosition(position);
    }

    // CHANNELS

    /** User pressed the Close button */
    private void onCloseClicked(View v) {
        // Records the close action for tracking before the view model is told the browse view was
        // dismissed.
        ServiceLocator.getContainer().getTrackingManager().onEvent(
                "", "Close", "Browse Channels");
        browseViewModel.onBrowseCurrentDismissed();
    }

    private void onChannelFocusChanged(ChannelBrowseAdapter.ChannelViewHolder holder, View view, boolean hasFocus) {
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) {
            browseViewModel.onCurrentFocused();
        }
    }

    /**
     * Registered as the channel adapter's second focus listener, so it reacts the same way as the
     * first.
     */
    private void onGenreFocusChanged(ChannelBrowseAdapter.ChannelViewHolder holder, View view, boolean hasFocus) {
        if (hasFocus) {
            browseViewModel.onCurrentFocused();
        }
    }

    private void onChannelsLoaded(ChannelsState state) {
        List<ChannelItem> channels = state.getChannels();
        // While loading nothing else happens; once loaded a non-null list is shown, and only
        // otherwise is the error checked.
        if (state.isLoading()) {
            showProgress(true);
        } else {
            showProgress(false);
            if (channels != null) {
                TimberLogger.log("new channels: %s", channels.size());
                channelAdapter.submitList(channels);
                // The stored number is applied again so the playing card is highlighted in the new
                // list and the view model receives the matching item.
                setChannelNumber(currentChannelNo);
            } else {
                Throwable error = state.getError();
                if (error != null) {
                    showError(error);
                }
            }
        }
    }

    public void showError(Throwable error) {
    }

    // ANIMATIONS

    /** Play animations on the channels recycler, delaying if necessary */
    private void playAnimations(AnimatorsProvider provider) {
        // The call is posted again on each pass until the recycler has been laid out, so providers
        // read positions only after layout (an empty list is laid out with height 0).
        if (!channelsRecycler.isLaidOut()) {
            TimberLogger.log("delay animation");
            channelsRecycler.post(() -> this.playAnimatorsFor(provider));
        } else {
            // All animators start together for 600 ms, with a DecelerateInterpolator factor of 3
            // that slows them sharply near the end.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new DecelerateInterpolator(3));
            animatorSet.setDuration(600);
            animatorSet.playTogether(provider.get());
            animatorSet.start();
        }
    }

    /**
     * Goes back through playAnimations, so the laid-out check runs again on every posted attempt.
     */
    private void playAnimatorsFor(AnimatorsProvider animators) {
        playAnimations(animators);
    }

    /**
     * Lists are built only when run, so each factory reads current view positions after layout
     * rather than when the state changed.
     */
    interface AnimatorsProvider {
        List<Animator> get();
    }

    private List<Animator> createHideAnimations() {
        List<Animator> animators = new ArrayList<>();

        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                channelsRecycler.getTranslationY(), 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(channelsRecycler, translation);
        animator.setAutoCancel(true);

        animators.add(animator);
        return animators;
    }

    private List<Animator> createPeekAnimations() {
        View view = this.getView();
        List<Animator> animators = new ArrayList<>();
        int bottomPadding = this.getResources().getDimensionPixelSize(
                DimenIds.livetv_media_controller_bottom_padding);

        float translateStart = channelsRecycler.getTranslationY();
        // Distance from the strip to the top of the sheet's view, minus twice the bottom padding;
        // for view Y 0, strip Y 300 and padding 24, the end value is (0 - 300) - 48 = -348.
        float translateEnd = (view.getY() - channelsRecycler.getY()) - (bottomPadding * 2);

        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateStart, translateEnd);
        TimberLogger.log("getPeekControlsAnimation: viewY %s, recyclerY %s, viewH %s, recyclerH %s",
                view.getY(),
                channelsRecycler.getY(), view.getHeight(), channelsRecycler.getHeight());
        TimberLogger.log("getPeekControlsAnimation: %s - %s", translateStart, translateEnd);
        // Alpha stays at 1 throughout, so a peek that follows a partial fade leaves the strip
        // fully opaque.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 1.0f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(channelsRecycler, translateY, alpha);
        animator.setAutoCancel(true);
        animators.add(animator);
        return animators;
    }

    private List<Animator> createBrowseAnimations() {
        View view = this.getView();
        List<Animator> animators = new ArrayList<>();

        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                channelsRecycler.getTranslationY(), 0f);
        // Fades in from the current alpha while the strip returns to its resting position.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, channelsRecycler.getAlpha(), 1.0f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(channelsRecycler, translation, alpha);
        animator.setAutoCancel(true);

        animators.add(animator);
        TimberLogger.log("getPeekControlsAnimation: viewY %s, recyclerY %s, viewH %s, recyclerH %s, recyclerTranslation: %s",
                view.getY(), channelsRecycler.getY(), view.getHeight(),
                channelsRecycler.getHeight(), channelsRecycler.getTranslationY());
        return animators;
    }

    // SHARED
    private void setupAdapters() {
        channelAdapter = new ChannelBrowseAdapter(getContext(),
                new ItemEventListener<ChannelBrowseAdapter.ChannelViewHolder>() {
            @Override
            public void onItemSelected(ChannelBrowseAdapter.ChannelViewHolder holder) {
                playChannel(holder.getChannelItem());
            }

            @Override
            public boolean onItemLongPressed(ChannelBrowseAdapter.ChannelViewHolder holder) {
                return false;
            }
        }, this::onChannelFocusChanged);
        // Focus on either focus target of a card reports the same event to the controls view
        // model.
        channelAdapter.setSecondFocusListener(this::onGenreFocusChanged);

        channelAdapter.setLongSelectionListener(new ItemEventListener<ChannelBrowseAdapter.ChannelViewHolder>() {
            @Override
            public void onItemSelected(ChannelBrowseAdapter.ChannelViewHolder holder) {
                // The view model moves to the extended state before the info dialog is shown, and
                // returns from it in onDismissed.
                browseViewModel.onExtendedFocused();

                // A tracking event is sent only when the card shows a non-empty event title.
                if (holder.eventTitleText != null && !TextUtils.isEmpty(
                        holder.eventTitleText.getText())) {
                    ServiceLocator.getContainer().getTrackingManager()
                            .onEvent(holder.eventTitleText.getText().toString(),
                                    "More Info", "Live TV");
                }

                FragmentManager fm = getChildFragmentManager();
                ChannelItem item = holder.getChannelItem();
                // Compares against the sheet's stored number, not the adapter's, to tell the
                // dialog whether the channel is playing.
                boolean isPlaying = holder.getChannelItem().getNumber() == currentChannelNo;
                ExtendedEventInfoFragment.showForChannel(
                        fm, item, false, true, isPlaying,
                        this::onDismissed, (v) -> this.onMoreClicked(holder, v));
            }

            private void onDismissed(DialogInterface dialogInterface) {
                browseViewModel.onExtendedDismissed();
            }

            private void onMoreClicked(ChannelBrowseAdapter.ChannelViewHolder holder, View v) {
                playChannel(holder.getChannelItem());
            }

            @Override
            public boolean onItemLongPressed(ChannelBrowseAdapter.ChannelViewHolder holder) {
                return false;
            }
        });
        // GenreViewHolder reports a tap as a deselect, so onDeselected is where a tapped genre
        // becomes the selected section; onSelected only logs.
        genreAdapter = new ChannelGenreAdapter(new SelectionListener<ChannelGenreAdapter.GenreViewHolder>() {
            @Override
            public void onSelected(ChannelGenreAdapter.GenreViewHolder holder, Object tag) {
                TimberLogger.log("GENRE EXT onMenuFocused() called with: holder = [%s]", holder.getAdapterPosition());
            }

            @Override
            public void onDeselected(ChannelGenreAdapter.GenreViewHolder holder, Object tag) {
                EpgSection section = holder.getSection();
                dataViewModel.selectSection(section);
            }
        });
    }

    /** Play the selected channel when selected */
    private void playChannel(ChannelItem channelItem) {
        // Metadata is set first, then the card is highlighted and reported, and only then is the
        // channel change announced.
        VideoMetadata metadata = metadataMapper.createForChannel(channelItem);
        browseViewModel.setMetadata(metadata, playerTitleBuilder);
        setChannelNumber(channelItem.getNumber());
        browseViewModel.onChannelChanged();
    }

    private void setupRecyclerViews() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // View type 0 is the only type the channel adapter creates, and up to 20 of its holders
        // are kept for reuse.
        pool.setMaxRecycledViews(0, 20);
        channelsRecycler.setItemViewCacheSize(5);
        channelsRecycler.setRecycledViewPool(pool);

        PreCachingLinearLayoutManager manager =
                new PreCachingLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
        channelsRecycler.setLayoutManager(manager);
        // The empty-view observer gets the no-data text and the channel adapter, and hears about
        // the adapter's data changes.
        channelAdapter.registerAdapterDataObserver(
                new EmptyViewObserver(noDataText, channelAdapter));
        channelsRecycler.setAdapter(channelAdapter);

        genresRecycler.setAdapter(genreAdapter);
        CenterLinearLayoutManager layoutManager =
                new CenterLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
        genresRecycler.setLayoutManager(layoutManager);
    }

    /**
     * The channel number is stored as a long and read back as an int in onCreateView.
     */
    public static ChannelBrowseSheet newInstance(long channelNo) {
        Bundle bundle = new Bundle();
        bundle.putLong("channel_no", channelNo);
        ChannelBrowseSheet sheet = new ChannelBrowseSheet();
        sheet.setArguments(bundle);
        return sheet;
    }

}
