/*
 * Runs the live TV browse overlay: a horizontal row of channels and a row of genres placed over
 * the player. The activity-scoped PlayerControlsViewModel's state drives it: each state change
 * animates the fragment's view and the channel row, sets the genre row's visibility, and starts or
 * stops observing channels and sections from EpgViewModel. Loaded channels go to the channel
 * adapter and the chosen channel is highlighted. Loaded sections fill the genre adapter, and
 * leaving a genre makes that section the EpgViewModel's selection. Selecting a channel opens an
 * event info dialog whose click builds video metadata and hands it to the controls view model.
 * Back presses are delegated through isToggled.
 */
package com.seltetor.now.android.ui.leanback.livetv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.views.PreCachingLinearLayoutManager;

import epg.ChannelsState;
import epg.EpgViewModel;
import epg.SectionsState;

import ui.eventinfo.ExtendedEventInfoFragment;

import app.injection.ServiceLocator;

import catchup.ItemEventListener;

import timber.log.Timber;

import shortcut.Toggleable;

import app.playback3.PlayerListener.QueryOptions;
import app.playback3.VideoMetadataMapper;

import app.player.controls2.PlayerControlsViewModel;

import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import selection.EmptyViewObserver;
import selection.SelectionListener;

import app.ads.Pair2;
import app.ads.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TVChannelsBrowseFragment extends Fragment implements
        Toggleable
{
    /**
     * Sentinel meaning no channel; setSelectedChannel ignores it.
     */
    private final int defaultChannelNumber = -1;

    private RecyclerView eventsRecycler;
    private RecyclerView genresRecycler;

    private ChannelBrowseAdapter channelAdapter;
    private GenreAdapter genreAdapter;
    private VideoMetadataMapper metadataProvider;

    private EpgViewModel channelsViewModel;
    private PlayerControlsViewModel browseViewModel;

    /**
     * Argument key for the start channel, read as a long and cast to int.
     */
    private static String CHANNEL_NO_KEY = "channel_no";
    /**
     * Query options shared by analytics and playback; onEpgSectionSelected sets their country code
     * from the chosen section's name.
     */
    private QueryOptions playerBuilder;

    /**
     * Stays 0 when the fragment has no arguments, and becomes -1 when the arguments lack the key.
     */
    private int selectedChannelNumber;

    private TextView emptyView;


    public TVChannelsBrowseFragment()
    {
        playerBuilder = new QueryOptions().setDeviceId("Live TV Player");
    }

    private void observeChannels()
    {
        // Skips registration when either LiveData already has observers, so repeated peek states
        // do not add duplicate observers. unobserveChannels removes both, so the next peek
        // registers again.
        if (channelsViewModel.getChannels().hasObservers() || channelsViewModel.getSections().hasObservers()) return;

        final TVChannelsBrowseFragment fragment = this;
        // The view lifecycle owner removes these observers when the view is destroyed.
        channelsViewModel.getChannels().observe(getViewLifecycleOwner(), channels -> fragment.onChannelsLoaded(channels));
        channelsViewModel.getSections().observe(getViewLifecycleOwner(), sections -> fragment.onEpgLoaded(sections));
    }

    private void playAnimators(List<Animator> animators)
    {
        // The set's 1000 ms duration and decelerate factor of 3 override the child animators' own
        // settings, and all children start together.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(3.0f));
        set.setDuration(1000);
        set.playTogether(animators);
        set.start();
    }

    private List<Animator> buildEnterAnimations()
    {
        View view = getView();

        final List<Animator> animators = new ArrayList<>();

        // Moves the whole view up by the channel row's bottom edge, e.g. a bottom of 300 px gives
        // translationY -300. The row itself returns to 0 and fades in to full alpha.
        ObjectAnimator viewAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(),
                        -eventsRecycler.getBottom()));

        viewAnimator.setAutoCancel(true);
        animators.add(viewAnimator);

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                eventsRecycler.getTranslationY(), 0);
        PropertyValuesHolder releaseAlphaProp = PropertyValuesHolder.ofFloat(View.ALPHA,
                eventsRecycler.getAlpha(), 1.0f);
        ObjectAnimator recyclerAnimator = ObjectAnimator.ofPropertyValuesHolder(eventsRecycler, holder, releaseAlphaProp);
        recyclerAnimator.setAutoCancel(true);
        animators.add(recyclerAnimator);
        return animators;
    }

    private List<Animator> buildFadeOutAnimations()
    {
        getView();

        final List<Animator> animators = new ArrayList<>();

        // Fades only the channel row out from its current alpha to 0; positions stay where they
        // are.
        PropertyValuesHolder releaseAlphaProp = PropertyValuesHolder.ofFloat(View.ALPHA, eventsRecycler.getAlpha(), 0.0f);
        ObjectAnimator recyclerAnimator = ObjectAnimator.ofPropertyValuesHolder(eventsRecycler, releaseAlphaProp);
        recyclerAnimator.setAutoCancel(true);
        animators.add(recyclerAnimator);
        return animators;
    }

    private List<Animator> buildRestoreAnimations()
    {
        View view = getView();

        final List<Animator> animators = new ArrayList<>();

        // Returns both the view and the channel row to translationY 0; alpha is not animated here.
        ObjectAnimator viewAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(), 0));

        viewAnimator.setAutoCancel(true);
        animators.add(viewAnimator);

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                eventsRecycler.getTranslationY(), 0);
        ObjectAnimator recyclerAnimator = ObjectAnimator.ofPropertyValuesHolder(eventsRecycler, holder);
        recyclerAnimator.setAutoCancel(true);
        animators.add(recyclerAnimator);

        return animators;
    }

    private List<Animator> buildSlideAnimations()
    {
        View view = getView();

        final List<Animator> animators = new ArrayList<>();

        // Moves the view up by the row's top plus 100 dp. Example: a top of 200 px at a density of
        // 2 gives -200 - 200 = -400 px. The 1.0 to 1.0 alpha holder keeps the row fully opaque.
        ObjectAnimator viewAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(),
                        -eventsRecycler.getTop() - ViewUtils.dpToPx(requireContext(), 100)));

        viewAnimator.setAutoCancel(true);
        animators.add(viewAnimator);

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                eventsRecycler.getTranslationY(), 0);
        PropertyValuesHolder releaseAlphaProp = PropertyValuesHolder.ofFloat(View.ALPHA,
                1.0f, 1.0f);

        ObjectAnimator recyclerAnimator = ObjectAnimator.ofPropertyValuesHolder(eventsRecycler, holder, releaseAlphaProp);
        recyclerAnimator.setAutoCancel(true);
        animators.add(recyclerAnimator);

        return animators;
    }

    /**
     * While loading only progress is shown. Otherwise a non-null list is submitted and the chosen
     * channel is applied again so its highlight carries over to the new list. The error is looked
     * at only when no list came back.
     */
    private void onChannelsLoaded(ChannelsState newData)
    {
        List<ChannelItem> data = newData.getChannels();
        if (newData.isLoading())
        {
            showProgress(true);
        } else
        {
            showProgress(false);
            if (data != null)
            {
                channelAdapter.submitList(data);
                setSelectedChannel(selectedChannelNumber);
            } else
            {
                Throwable e = newData.getError();
                if (e != null)
                {
                    showError(e);
                }
            }
        }
    }

    private void onEpgLoaded(SectionsState sections)
    {
        // first is the full section list and second is the selected section; nothing happens until
        // both are present.
        final Pair2<List<EpgSection>, EpgSection> sectionList = sections.getSections();
        if (sectionList != null)
        {
            onEpgSectionSelected(sectionList.first, sectionList.second);
        }
    }

    private void onBrowseStateChanged(Integer newState)
    {
        // Hidden and playback-settings states stop EPG updates and restore positions. Peek starts
        // EPG updates and sets the adapter's watching flag. Current clears that flag and shows the
        // genre row. Extended fades the channel row out.
        Timber.d("State: %s", newState);
        if (PlayerControlsViewModel.STATE_HIDDEN.equals(newState)
                || PlayerControlsViewModel.STATE_PLAYBACK_SETTINGS.equals(newState))
        {
            unobserveChannels();
            playAnimators(buildRestoreAnimations());
            genresRecycler.setVisibility(View.INVISIBLE);
        } else if (PlayerControlsViewModel.STATE_PEEK.equals(newState))
        {
            observeChannels();
            playAnimators(buildSlideAnimations());
            genresRecycler.setVisibility(View.INVISIBLE);
            channelAdapter.setWatching(true);
        } else if (PlayerControlsViewModel.STATE_CURRENT.equals(newState))
        {
            playAnimators(buildEnterAnimations());
            genresRecycler.setVisibility(View.VISIBLE);
            channelAdapter.setWatching(false);
        } else if (PlayerControlsViewModel.STATE_EXTENDED.equals(newState))
        {
            playAnimators(buildFadeOutAnimations());
            genresRecycler.setVisibility(View.INVISIBLE);
        }
    }

    private void showError(Throwable error)
    {
    }

    private void showProgress(boolean loading)
    {
    }

    /**
     * Records the channel as selected before handing its metadata and query options to the
     * controls view model.
     */
    private void onChannelSelected(ChannelItem item)
    {
        VideoMetadata metadata = metadataProvider.createForChannel(item);
        setSelectedChannel(item.getNumber());
        browseViewModel.setMetadata(metadata, playerBuilder);
    }

    private void unobserveChannels()
    {
        channelsViewModel.getSections().removeObservers(getViewLifecycleOwner());
        channelsViewModel.getChannels().removeObservers(getViewLifecycleOwner());
    }

    private void setupAdapters()
    {
        final TVChannelsBrowseFragment fragment = this;

        (channelAdapter =
                new ChannelBrowseAdapter(getContext(), new ItemEventListener<ChannelBrowseAdapter.ChannelViewHolder>() {
                    // Moves the controls into the extended state, reports the click to analytics,
                    // then opens the info dialog. The flag tells the dialog whether this is the
                    // current channel. Dismissing returns the controls state, and the dialog's
                    // click plays the channel.
                    @Override
                    public void onItemSelected(final ChannelBrowseAdapter.ChannelViewHolder holder)
                    {
                        browseViewModel.onExtendedFocused();
                        final ChannelItem item = holder.getChannelItem();
                        ServiceLocator.getContainer().getAnalytics().onChannelClick(item, playerBuilder);


                        ExtendedEventInfoFragment.showWithClickListener(getChildFragmentManager(), item, true, true,
                                holder.getChannelItem().getNumber() == selectedChannelNumber, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        browseViewModel.onExtendedDismissed();

                                    }
                                },  new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        onChannelSelected(item);

                                    }
                                });
                    }

                    @Override
                    public boolean onItemLongPressed(ChannelBrowseAdapter.ChannelViewHolder holder)
                    {
                        return false;
                    }
                }, (h, view, hasFocus) -> fragment.onChannelFocusChanged(h, view, hasFocus)))
                        .setSecondFocusListener((h, view, hasFocus) -> fragment
                                .onChannelRowFocusChanged(h, view, hasFocus));

        // Long selection opens the same dialog with no click action. It is skipped once instance
        // state is saved or while the fragment is hidden, so no fragment transaction is attempted
        // then.
        channelAdapter.setLongSelectionListener(new ItemEventListener<ChannelBrowseAdapter.ChannelViewHolder>() {
            @Override
            public void onItemSelected(final ChannelBrowseAdapter.ChannelViewHolder holder)
            {
                if (!isStateSaved() && !isHidden())
                {
                    browseViewModel.onExtendedFocused();

                    ExtendedEventInfoFragment.show(getChildFragmentManager(), holder.getChannelItem(), true, false, holder.getChannelItem()
                                    .getNumber() == selectedChannelNumber,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    browseViewModel.onExtendedDismissed();

                                }
                            });
                }
            }

            @Override
            public boolean onItemLongPressed(ChannelBrowseAdapter.ChannelViewHolder holder)
            {
                return false;
            }
        });

        // Registered after the adapter exists so the empty view follows every change to the
        // channel list.
        channelAdapter.registerAdapterDataObserver(new EmptyViewObserver(emptyView, channelAdapter));


        // Only onDeselected changes the EPG section; onSelected just logs the position.
        genreAdapter =
                new GenreAdapter(new SelectionListener<GenreAdapter.GenreViewHolder>() {
                    @Override
                    public void onSelected(GenreAdapter.GenreViewHolder holder, Object regId)
                    {
                        Timber.d("GENRE EXT onMenuFocused() called with: holder = [%s]", holder.getAdapterPosition());
                    }

                    @Override
                    public void onDeselected(GenreAdapter.GenreViewHolder holder, Object regId)
                    {
                        final EpgSection section = holder.getSection();
                        channelsViewModel.selectSection(section);
                    }
                });
    }


    private void setupRecyclerViews()
    {
        // A private pool holding up to 20 views of view type 0, plus 5 cached off-screen views,
        // cuts rebinding while scrolling the horizontal channel row.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 20);
        eventsRecycler.setItemViewCacheSize(5);
        eventsRecycler.setRecycledViewPool(pool);

        PreCachingLinearLayoutManager layoutManager = new PreCachingLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
        eventsRecycler.setLayoutManager(layoutManager);
        eventsRecycler.setAdapter(channelAdapter);
        genresRecycler.setAdapter(genreAdapter);
    }

    private void onEpgSectionSelected(List<EpgSection> sectionList,
            EpgSection selectedSection)
    {
        playerBuilder.setCountryCode(selectedSection.getName());
        genreAdapter.submitList(sectionList);
        // indexOf gives -1 when the selected section is not in the list, and then no genre is
        // marked.
        int position = sectionList.indexOf(selectedSection);
        if (position > -1)
        {
            genreAdapter.selectPosition(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoped to the activity so the fragment shares controls state with the player; the
        // EpgViewModel in onCreateView is scoped to this fragment.
        browseViewModel = new ViewModelProvider(requireActivity()).get(PlayerControlsViewModel.class);
        metadataProvider = ServiceLocator.getContainer().getVideoMetadataMapper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(LayoutIds.tv_channel_browse_fragment, container, false);

        channelsViewModel = new ViewModelProvider(this).get(EpgViewModel.class);

        if (getArguments() != null)
        {
            selectedChannelNumber = (int) getArguments().getLong(CHANNEL_NO_KEY, defaultChannelNumber);
        }
        eventsRecycler = root.findViewById(ViewIds.channels_events_current);
        genresRecycler = root.findViewById(ViewIds.channels_genres);
        emptyView = root.findViewById(ViewIds.tv_no_data);


        // Order matters: the views must be found first because the empty-view observer needs
        // emptyView, and the adapters must exist before setupRecyclerViews attaches them.
        // Observing state last means any state already in the LiveData runs against a fully built
        // view.
        setupAdapters();
        setupRecyclerViews();

        observeBrowseState();

        return root;
    }

    public void setSelectedChannel(int number)
    {
        // A -1 number leaves both the stored selection and the adapter highlight unchanged.
        if (number != defaultChannelNumber)
        {
            selectedChannelNumber = number;
            channelAdapter.setSelectedNumber(selectedChannelNumber);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        ViewUtils.cancelPendingTouches(getView());
    }

    /**
     * Focus on a channel card, or on its second focus target below, moves the controls into the
     * current state.
     */
    private void onChannelFocusChanged(ChannelBrowseAdapter.ChannelViewHolder holder, View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            browseViewModel.onCurrentFocused();
        }

    }

    private void onChannelRowFocusChanged(ChannelBrowseAdapter.ChannelViewHolder holder, View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            browseViewModel.onCurrentFocused();
        }

    }

    private void observeBrowseState()
    {
        final TVChannelsBrowseFragment fragment = this;
        browseViewModel.getControlsState().observe(getViewLifecycleOwner(), state -> fragment.onBrowseStateChanged(state));
    }

    @Override
    public boolean isToggled()
    {
        // Reports whether the controls view model consumed the back press.
        return browseViewModel.onBackPressed();
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();

    }
}
