/*
 * Shows one catch-up video or program. onCreate gets a presenter from the service locator and
 * attaches this view to it. onCreateView binds the views, the episode adapter, an event-bus
 * progress subscription and the watchlist observers, then reads the ids from the host intent and
 * asks the presenter to load details. The presenter answers through showProgress, showDetails,
 * showError, showNotFound and the similar-items callbacks. showDetails binds the header and
 * episodes, then requests similar items, which are appended as extra rows. episodeViews lists
 * these rows in order, and animateToEpisode slides them vertically so the focused row sits where
 * the episodes row starts.
 */
package com.seltetor.now.android.ui.leanback.catchup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.BrandedSupportFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.profiles.WatchlistError;
import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.SeasonItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.views.PreCachingLinearLayoutManager;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.base.ConsumableValue;
import app.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.player.TrackingSection;

import app.ads.ViewUtils;
import app.ads.ImageUrls;
import app.ads.ContentDiscoverExtras;

import app.resources7.DrawableRes;
import app.resources7.ViewIds;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.MessageDialogFragment;
import app.resources7.ColorRes;

import app.guide2.CatchupView;
import app.guide2.CatchupContract;

import app.playback3.PlayerListener;

import app.events.EventBus;
import app.rx.LoggingRxObserver;
import app.rx.ResultHolder;
import schedulers.MainSchedulerProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.video.format.VideoFormatter;
import app.network2.NetworkProvider;
import playback2.ErrorReporter;
import errorstate.ErrorStateView;
import shortcut.MenuEntry;
import timber.log.Timber;
import org.threeten.bp.Duration;
import app.watchlist.ProgramPreferenceViewModel;
import app.watchlist.PreferenceState;
import app.injection.ServiceLocator;

/**
 * Detail screen for one catch-up video or program. It shows the header, an episodes row, rows of
 * similar dratanex and a watchlist button, driven by the CatchupContract presenter.
 */
public class VideoDetailFragment extends BrandedSupportFragment implements CatchupView {

    // Adapter position of the last clicked episode, used to find its view holder for progress updates
    private static int selectedEditorialPosition;
    /**
     * Feeds the horizontal episodes list, either one single video or the videos of the first
     * season.
     */
    private VideoDetailAdapter contentAdapter;
    /**
     * Read from the host intent in onCreateView. It is passed to analytics and navigation, and it
     * is copied before it is changed for an editorial click.
     */
    private PlayerListener.QueryOptions trackingParams;

    private TextView titleText, episodeTitle, episodeRuntime, watchlistButton,
            infoText, metadataText, seasonText, channelNumber;
    /**
     * Its first child is kept across reloads; editorial group rows are appended after it.
     */
    private LinearLayout contentContainer;
    // The details for this video or program
    private CatchupDetails details;
    private CircularProgressBar progressIndicator;
    private CatchupContract presenter;
    private View gradientBackground, episodesGroup;
    private ImageView channelLogo;
    private ProgramPreferenceViewModel watchlistViewModel;
    /**
     * Rows that take part in the vertical slide. Index 0 is the episodes group, and group rows
     * follow in the order they were added.
     */
    private List<View> episodeViews = new ArrayList<>();
    /**
     * Index in episodeViews of the row currently slid to the top. It starts at 0, so a first
     * animateToEpisode(0) does nothing.
     */
    private int selectedIndex;

    private ImageView backgroundImage;

    private ErrorStateView retryScreen;

    /**
     * Kept so the event-bus subscription can be disposed in onDestroyView.
     */
    private LoggingRxObserver<ResultHolder> progressObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ServiceLocator.getContainer()
                .createCatchupView();
        // Paired with detachView in onDestroy, so the presenter stops calling back into this view.
        presenter.attachView(this);
        // The episodes row starts as the selected row.
        selectedIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(
                LayoutIds.fragment_video_detail_fragment2, container, false);
        // Hides the branded fragment's own title view.
        showTitle(false);
        // The view model is scoped to the fragment, while its observers use the view lifecycle, so
        // it outlives a view being recreated.
        watchlistViewModel = new ViewModelProvider(this).get(ProgramPreferenceViewModel.class);
        trackingParams = ContentDiscoverExtras.fromIntent(requireActivity().getIntent());
        Context context = root.getContext();
        progressIndicator = (CircularProgressBar) root.findViewById(
                ViewIds.tv_video_detail_progress);
        backgroundImage = (ImageView) root.findViewById(
                ViewIds.video_detail_background_play_image);
        gradientBackground = root.findViewById(ViewIds.video_detail_gradient_background);
        retryScreen = new ErrorStateView(root.findViewById(ViewIds.video_detail_retry_screen));
        retryScreen.setRetryListener(this::retryLoad);
        titleText = (TextView) root.findViewById(ViewIds.tv_video_detail_title);
        seasonText = root.findViewById(ViewIds.tv_video_detail_program_season);
        metadataText = root.findViewById(ViewIds.tv_video_detail_metadata);
        channelLogo = root.findViewById(ViewIds.tv_video_detail_channel_logo);
        channelNumber = root.findViewById(ViewIds.tv_video_detail_channel_number);
        episodesGroup = root.findViewById(ViewIds.tv_video_detail_episodes_group);
        infoText = (TextView) root.findViewById(ViewIds.tv_video_detail_info_text);
        episodeTitle = (TextView) root
                .findViewById(ViewIds.tv_video_detail_episode_title);
        episodeRuntime = (TextView) root
                .findViewById(ViewIds.tv_video_detail_episode_runtime_meta);
        RecyclerView contentList = (RecyclerView) root.findViewById(
                ViewIds.tv_video_detail_content_list);
        TextView episodeSynopsis = (TextView) root.findViewById(
                ViewIds.tv_video_detail_episode_synopsis);
        contentContainer = root.findViewById(ViewIds.tv_video_detail_content_list_container);
        TextView episodeDataHeading = root.findViewById(ViewIds.tv_video_detail_episode_air_expiry_dates);
        watchlistButton = root.findViewById(ViewIds.tv_video_detail_watchlist_button);
        contentAdapter = new VideoDetailAdapter();
        // Subscribe to progress updates to ui
        progressObserver = EventBus.getInstance().observe(ResultHolder.class)
                .observeOn(MainSchedulerProvider.getScheduler())
                .subscribeWith(new LoggingRxObserver<ResultHolder>() {
                    @Override
                    public void onNext(ResultHolder value) {
                        // findViewHolderForAdapterPosition returns null when the clicked episode
                        // is not laid out, so the update is skipped when its card is off screen or
                        // the result is null.
                        if (value.getResult() != null &&
                                contentList.findViewHolderForAdapterPosition(selectedEditorialPosition) != null) {
                            contentAdapter.updateProgress(value.getResult(),
                                    contentList.findViewHolderForAdapterPosition(selectedEditorialPosition));
                        }
                    }
                });

        contentAdapter.setOnItemClickListener((video, goal, pos) ->
                onEpisodeClick(video, goal, pos));
        // Each focused episode rebinds the synopsis, dates, runtime and background image.
        contentAdapter.setOnItemFocusListener(video -> bindEpisode(episodeSynopsis,
                context, episodeDataHeading, video));

        contentList.setAdapter(contentAdapter);
        PreCachingLinearLayoutManager layoutManager = new PreCachingLinearLayoutManager(requireActivity(),
                RecyclerView.HORIZONTAL, false);
        layoutManager.addFocusKeyCodes(View.FOCUS_LEFT, View.FOCUS_RIGHT);
        contentList.setLayoutManager(layoutManager);

        // Needs watchlistButton and watchlistViewModel, both assigned above.
        bindWatchlistListeners();

        // Runs last because the presenter's callbacks touch every view bound above.
        loadFromIntent();

        return root;
    }

    /**
     * Loads the video or program from the intent bound to this
     */
    private void loadFromIntent() {
        Intent intent = requireActivity().getIntent();
        // Only the absence of both keys throws. A key holding a null value still counts as
        // present.
        if (!intent.hasExtra("video_id") && !intent.hasExtra("program_id")) {
            throw new IllegalStateException("Video or Program Id must be provided");
        }
        String videoId = intent.getStringExtra("video_id");
        String programId = intent.getStringExtra("program_id");
        // Either id may be null; the presenter receives both as they are.
        presenter.loadDetails(videoId, programId);
    }

    /**
     * Shows or adds watchlist depending on whether its already listed or not.
     */
    @SuppressWarnings("unused")
    private void toggleWatchlist(View afterServerConfirmation) {

        // Flips the local watchlist flag and redraws the button without any request. It is reached
        // through watchlistClickListener from the 404 error dialog.
        Timber.d("The item to list has already been added/removed");
        if (details != null && details.preference != null) {
            details.preference.setWatchlistItem(!details.preference.isWatchlistItem());
            updateWatchlistButton();
        }
    }


    /**
     * Resets the details of the program.
     */
    private void retryLoad(View view) {
        // showProgress hides the content and the retry screen before the same intent ids are
        // loaded again.
        showProgress(true);
        loadFromIntent();
    }

    /**
     * We can safely remove focus of the watchlist button when this
     * item gains focus because now we are capturing it upfront.
     */
    private void onWatchlistFocusChange(View v, boolean hasFocus) {
        // The label of a listed item depends on focus, so it is redrawn whenever the button gains
        // or loses focus.
        updateWatchlistButton();
    }

    /**
     * Updates the watch list button into a disabled state
     */
    private void setWatchlistClickable(boolean isStatusUpdate) {
        // The flag is inverted: passing true makes the button non-clickable.
        watchlistButton.setClickable(!isStatusUpdate);
    }

    /**
     * Sets the watchlist button into its loading state
     */
    private void setWatchlistLoading(boolean isStatusUpdate) {
        // True disables the button and shows a removing or adding label based on the current flag.
        // False only re-enables it, and updateWatchlistButton restores the label.
        setWatchlistClickable(isStatusUpdate);

        if (isStatusUpdate && details != null && details.preference != null) {
            final boolean watchlistItem = details.preference.isWatchlistItem();
            // The icons are cleared while the progress label is shown.
            watchlistButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            int resId = watchlistItem ?
                    StringResources.watchlist_progress_removing :
                    StringResources.watchlist_progress_adding;
            watchlistButton.setText(resId);
        }
    }

    private void bindWatchlistListeners() {
        watchlistButton.setOnClickListener(this::onWatchlistClick);
        // The preference stream carries toggle results, while the info stream sets the initial
        // state or hides the button.
        watchlistViewModel.getPreferenceLiveData()
                .observe(getViewLifecycleOwner(), this::handleWatchlistState);
        watchlistViewModel.getWatchlistInfoLiveData()
                .observe(getViewLifecycleOwner(), this::handleWatchlistError);
        watchlistButton.setOnFocusChangeListener(this::onWatchlistFocusChange);
    }

    /**
     * Sets visibility of any views with content
     */
    private void setContentVisible(boolean showContent) {
        // INVISIBLE keeps the layout in place while progress or the retry screen is shown.
        int visibility = showContent ? View.VISIBLE : View.INVISIBLE;
        titleText.setVisibility(visibility);
        seasonText.setVisibility(visibility);
        metadataText.setVisibility(visibility);
        channelLogo.setVisibility(visibility);
        channelNumber.setVisibility(visibility);
        episodesGroup.setVisibility(visibility);
        infoText.setVisibility(visibility);
        contentContainer.setVisibility(visibility);
        gradientBackground.setVisibility(visibility);
        backgroundImage.setVisibility(visibility);
    }

    /**
     * Opens the player for the clicked episode
     */
    private void onEpisodeClick(VideoItem video, Duration goal, int pos) {
        // Stored before navigating so that later progress events can find this episode's view
        // holder.
        selectedEditorialPosition = pos;
        // details.program is null for a single video, and it is passed along as is.
        ServiceLocator.getContainer().getAnalytics().onVideoClick(video, trackingParams, details.program);
        ServiceLocator.getContainer()
                .getNavigator(requireActivity())
                .playVideo(ServiceLocator.getContainer().getRequestFactory()
                                .createForVideo(video, details.program, TrackingSection.CATCHUP), trackingParams,
                        video.getAdRequest(), goal, null, null);
    }

    /**
     * Handles selection of an episode, updating the episodes synopsis as well
     * as the background imagery.
     */
    private void bindEpisode(TextView episodeSynopsis,
                             Context context, TextView episodeDataHeading, VideoItem videoItem) {
        String dt = videoItem.getDisplayItemDetailedTitle();
        // Falls back to the plain title when the detailed title is empty.
        episodeTitle.setText(StringUtils.isEmpty(dt) ? videoItem.getTitle() : dt);
        episodeSynopsis.setText(videoItem.getShortSynopsis());
        episodeRuntime.setText(VideoFormatter.buildRuntimeAndAge(context, videoItem));
        episodeDataHeading.setText(VideoFormatter.buildTvAiredText(context, videoItem));

        // The hero image is center-cropped into the background, with a transparent black
        // placeholder while it loads.
        Glide.with(this).load(videoItem.getHeroImageUrl())
                .placeholder(ColorRes.transparent_black)
                .apply(RequestOptions.centerCropTransform())
                .into(backgroundImage);
        // Slides the rows back so the episodes row is on top. This does nothing when it is already
        // selected.
        animateToEpisode(0);
        ServiceLocator.getContainer().getAnalytics().onProgramVideoSelected(details.program, videoItem, trackingParams.getProfileId());
    }

    /**
     * Listens for a click on the natch list item watchlist
     *
     * @param view the watchlist button
     */
    private void onWatchlistClick(View view) {
        // Nothing happens when the preference is null.
        if (details.preference != null) {
            final boolean watchlistItem = details.preference.isWatchlistItem();
            final String endPoint = details.preference.getWatchlistToggleEndpoint();
            VideoItem videoItem = details.video;
            ProgramItem programItem = details.program;

            //if its in the watchlist, remove it
            if (watchlistItem) {
                watchlistViewModel.fetchPreferenceWithoutOptions(endPoint, videoItem, programItem);
            } else {
                watchlistViewModel.fetchPreferenceWithOptions(endPoint, videoItem, programItem,
                        trackingParams);
            }
        }
    }

    /**
     * Sets the preference state on the UI
     */
    private void handleWatchlistState(PreferenceState preferenceState) {
        // Order matters: loading is checked first, then error, then result.
        if (preferenceState.isLoading()) {
            setWatchlistLoading(true);
        } else {
            Throwable error = preferenceState.getError();
            if (error != null) {
                showWatchlistError(error);
            } else {
                ConsumableValue<PreferenceItem> consumable = preferenceState.getResult();
                // The value is taken only while details already hold a preference, so details
                // without one stay without. The button is re-enabled either way.
                if (consumable != null) {
                    if (details != null && details.preference != null) {
                        details.preference = consumable.take();
                    }
                    setWatchlistLoading(false);
                    updateWatchlistButton();
                }
            }
        }
    }

    /**
     * Sets the error states
     */
    private void handleWatchlistError(PreferenceState preferenceState) {
        // The loading state only disables the button here. An error hides the button entirely.
        if (preferenceState.isLoading()) {
            setWatchlistClickable(true);
        } else {
            Throwable error = preferenceState.getError();
            if (error != null) {
                hideWatchlistButton();
            } else {
                if (details != null) {
                    // Unlike handleWatchlistState, this sets the preference even when it was null.
                    // It expects a non-null result whenever there is no error.
                    details.preference = preferenceState.getResult().take();
                }
                setWatchlistClickable(false);
                updateWatchlistButton();
            }
        }
    }

    /**
     * Animates to the given {@link EditorialItem}
     */
    private void onEditorialItemFocus(int pos, EditorialItem editorialItem) {
        // pos is the group's index in episodeViews, captured when the row was added; the item
        // itself is not used.
        animateToEpisode(pos);
    }

    /**
     * Animates the given {@link RecyclerView} into focus
     *
     * @param pos The adapter position of the item we are trying to
     *            scroll too on the parent recyclerview.
     */
    private void animateToEpisode(int pos) {
        // Returns when there are no rows, when pos is out of range, or when that row is already on
        // top.
        if (episodeViews.isEmpty() || pos >= episodeViews.size() || pos == selectedIndex) {
            return;
        }
        // Get the first item for delta
        AnimatorSet animatorSet = new AnimatorSet();
        View scrollToView = episodeViews.get(pos);

        // The delta we need to move every other item by
        int translationDifference = episodeViews.get(0).getTop() - scrollToView.getTop();

        List<Animator> animators = new ArrayList<>();
        for (View view : episodeViews) {
            // Each animation starts from the row's current translation, so an interrupted slide
            // continues smoothly.
            PropertyValuesHolder yProp = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    view.getTranslationY(), translationDifference);
            animators.add(ObjectAnimator.ofPropertyValuesHolder(view, yProp));
        }
        animatorSet.setInterpolator(new DecelerateInterpolator(3f));
        animatorSet.playTogether(animators);
        animatorSet.start();
        // Updated at the start of the animation, so a repeat request for the same row is ignored
        // at once.
        selectedIndex = pos;
    }

    /**
     * Default click action for the error dialog's OK button
     */
    private static void onDefaultAction(@SuppressWarnings("unused") View v) {
        // Only logs; it is the listener for the dialog's single OK button.
        Timber.d("default action");
    }

    /**
     * Sets the data for the fragment
     */
    private void bindDetails() {
        // The list is rebuilt so that index 0 is always the episodes row. showSimilarDratanex
        // appends the editorial rows after it.
        episodeViews.clear();
        episodeViews.add(episodesGroup);

        // Stays null unless a first season supplies a short title, which hides the season text.
        String dm = null;
        String programTitle = null;
        // A program shows the episode title and runtime and hides the info text. A single video
        // shows the watch-now info text instead.
        if (details.program != null) {
            programTitle = details.program.getTitle();
            episodeTitle.setVisibility(View.VISIBLE);
            episodeRuntime.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
        } else {
            programTitle = details.video.getTitle();
            infoText.setText(StringResources.watch_now);
            infoText.setVisibility(View.VISIBLE);
        }

        final String detailedTitle = details.video.getDisplayTitle();
        // The video's display title wins, and the program title or video title is used otherwise.
        final String displayTitle = !StringUtils.isEmpty(detailedTitle) ? detailedTitle : programTitle;

        titleText.setText(displayTitle);
        metadataText.setText(VideoFormatter.buildCatchupSubtitle(requireActivity(), details));

        // Only the first channel meta entry is used for the logo and number.
        if (details.video.getChannelMeta() != null && !details.video.getChannelMeta().isEmpty()) {
            ChannelMetaItem channelMetaItem = (ChannelMetaItem) details.video.getChannelMeta().get(0);
            Glide.with(this).load(ImageUrls.getChannelImageUrl(channelMetaItem))
                    .apply(RequestOptions.centerCropTransform())
                    .into(channelLogo);
            String channelNumberVal = channelMetaItem.getChannelNumber();
            // Hides the number view when the value is empty.
            ViewUtils.setHiddenWhenEmpty(channelNumber, channelNumberVal);
            channelNumber.setText(channelNumberVal);
        }

        if (details.program == null) {
            contentAdapter.setSingleItem(details.video);
        } else {
            List<SeasonItem> seasons = details.program.getSeasons();

            // We may have no content
            if (seasons != null && !seasons.isEmpty()) {
                SeasonItem seasonItem = seasons.get(0);
                dm = seasonItem.getDisplayCollectionShortTitle();
                contentAdapter.submitList(seasonItem.getVideos());
            }
        }

        if (!StringUtils.isEmpty(dm)) {
            seasonText.setText(dm);
            seasonText.setVisibility(View.VISIBLE);
        } else {
            // Hide it
            seasonText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a properly formatted error message
     */
    private void showWatchlistError(Throwable throwable) {
        // Restores the clickable state left disabled by the loading step before showing the
        // dialog.
        setWatchlistLoading(false);
        MenuEntry.Builder entryBuilder = new MenuEntry.Builder();
        // ErrorReporter fills the builder's label and name from the throwable.
        ErrorReporter.applyDownloadError(entryBuilder, throwable, requireContext());
        MenuEntry entry = entryBuilder.build();
        List<String> labels = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        labels.add(getString(StringResources.ok));
        listeners.add(VideoDetailFragment::onDefaultAction);

        boolean shouldUseIncomingErrorTitle = false;
        // A WatchlistError replaces the label with its own message. Code 404 also sets the alert
        // title and makes OK flip the local watchlist state through watchlistClickListener.
        if (throwable instanceof WatchlistError) {
            WatchlistError watchlistError = (WatchlistError) throwable;
            entry.setLabel(watchlistError.getErrorMessage());

            if (watchlistError.getErrorCode() == 404) {
                try {
                    entry.setName(getString(StringResources.error_occurred_alert_title));
                    listeners.clear();
                    listeners.add(watchlistClickListener);
                } catch (NumberFormatException nfe) {
                    Timber.e(nfe, "Number format exception in error code");
                }
                shouldUseIncomingErrorTitle = true;
            }

        }

        // Only the 404 case uses the entry's name; any other error uses the generic title from the
        // settings store.
        final String title = shouldUseIncomingErrorTitle ?
                entry.getName() :
                NetworkProvider.INSTANCE.getSettingsStore().getGenericErrorTitle();

        MessageDialogFragment.show(getParentFragmentManager(), title,
                entry.getLabel().toString(), labels, listeners, throwable);
    }

    /**
     * An instance field initialised from a method reference, so it is bound to this fragment when
     * it is constructed.
     */
    private View.OnClickListener watchlistClickListener = this::toggleWatchlist;

    /**
     * Hides the watchlist button
     */
    private void hideWatchlistButton() {
        watchlistButton.setVisibility(View.GONE);
    }

    /**
     * Updates the watchlist button
     * based on if its already there
     */
    private void updateWatchlistButton() {
        // Made visible first and hidden again when there is no preference. With details still
        // null, only the visibility changes.
        watchlistButton.setVisibility(View.VISIBLE);
        if (details != null) {
            if (details.preference != null) {
                if (details.preference.isWatchlistItem()) {
                    boolean hasFocus = watchlistButton.hasFocus();
                    // A listed item shows the remove text while focused and the added text
                    // otherwise.
                    watchlistButton.setText(hasFocus ?
                            StringResources.remove_watchlist_text : StringResources.added_watchlist_text);
                    watchlistButton.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableRes.added_to_watchlist, 0, 0, 0);
                } else {
                    watchlistButton.setText(StringResources.add_watchlist_text);
                    watchlistButton.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableRes.add_to_watchlist, 0, 0, 0);
                }
            } else {
                watchlistButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSimilarDratanex(List<EditorialGroup> editorialGroups) {

        // Example: with 4 children, removeViews(1, 3) leaves only the first one.
        int viewCount = contentContainer.getChildCount();
        if (viewCount > 1) {
            // Remove all other numbers of views after 1
            contentContainer.removeViews(1, viewCount - 1);
        }

        if (!editorialGroups.isEmpty()) {
            // The offset starts after the existing rows. Straight after bindDetails that is 1, so
            // the first group becomes index 1.
            int offset = episodeViews.size();
            for (EditorialGroup editorialGroup : editorialGroups) {
                List<EditorialItem> editorialItems = editorialGroup.getItems();

                // Skipped groups use no offset, so the indexes stay contiguous.
                if (editorialItems == null || editorialItems.isEmpty()) {
                    // Skip groups without items
                    continue;
                }

                // Inflate a horizontal list for these items and listen for
                // focus changes on it so we can animate
                ViewGroup group = (ViewGroup) getLayoutInflater()
                        .inflate(LayoutIds.other_dratanex_group_item, contentContainer, false);
                TextView groupHeaderText = group.findViewById(ViewIds.editorial_group_header_text);
                groupHeaderText.setText(editorialGroup.getName());
                EditorialAdapter editorialAdapter = new EditorialAdapter(requireActivity());
                // A final copy so the focus lambda keeps this group's index.
                final int position = offset;
                RecyclerView itemList = (RecyclerView) group.findViewById(ViewIds.editorial_item_list);

                PreCachingLinearLayoutManager layoutManager = new PreCachingLinearLayoutManager(requireActivity(),
                        RecyclerView.HORIZONTAL, false);
                layoutManager.addFocusKeyCodes(View.FOCUS_LEFT, View.FOCUS_RIGHT);
                itemList.setLayoutManager(layoutManager);

                editorialAdapter.setOnItemClickListener(editorialItem -> onEditorialItemClick(editorialGroup, editorialItem));
                editorialAdapter.setOnItemFocusListener(editorialItem -> onEditorialItemFocus(position, editorialItem));

                itemList.setAdapter(editorialAdapter);
                editorialAdapter.submitList(editorialItems);
                contentContainer.addView(group);
                episodeViews.add(offset, group);
                offset++;
            }
        }
    }

    private void onEditorialItemClick(EditorialGroup editorialGroup, EditorialItem editorialItem) {
        // Wraps the clicked item in a catch-up card so the navigator can open it.
        Card card = new Card(Card.Type.CATCH_UP);
        card.setData(editorialItem);
        String title = editorialGroup.getName();
        // Copied so that setting the group name does not change this fragment's tracking
        // parameters.
        PlayerListener.QueryOptions queryOptions = this.trackingParams.copy().setProfileId(title);
        ServiceLocator.getContainer().getAnalytics().onItemClick(editorialItem, queryOptions);
        ServiceLocator.getContainer().getNavigator(requireActivity()).openCard(card, queryOptions);
    }

    @Override
    public void showNotFound() {
        // Only a toast is shown; the view state is left as it is.
        Toast.makeText(getActivity()
                , StringResources.video_currently_unavailable,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSimilarDratanexError(Throwable throwable) {
        Toast.makeText(getActivity(), StringResources.error_dratanex,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDetails(CatchupDetails catchupDetails) {
        // A null result is ignored and the previous details stay bound.
        if (catchupDetails == null) {
            return;
        }
        this.details = catchupDetails;
        bindDetails();
        // Similar dratanex are requested only after the main details are bound, keyed by the
        // video id.
        presenter.loadSimilarDratanex(this.details.video.getId());
        Timber.d("Setting title for %s:", details.video.getTitle());
        // The view model gets the endpoint, and the button is redrawn from the new preference.
        watchlistViewModel.setWatchlistEndpoint(catchupDetails.moreInfoEndpoint);
        updateWatchlistButton();
    }

    @Override
    public void showError(Throwable throwable) {
        // Content is hidden first, and the method returns if the fragment is no longer attached.
        setContentVisible(false);
        if (getActivity() == null) {
            return;
        }

        // Credential or login exceptions are routed to the navigator's showRateDialog instead of
        // the retry screen.
        if (throwable instanceof CredentialsInvalidException ||
                throwable instanceof ConnectNotLoggedInException) {
            // Launch to reauth
            ServiceLocator.getContainer().getNavigator(requireContext()).showRateDialog(requireActivity());
        } else if (details == null) {
            // With nothing loaded yet, the retry screen is used.
            ErrorReporter.handleError(requireActivity(), throwable, retryScreen);
        } else {
            // With details already loaded, the content is restored and rebound. This also requests
            // similar items again.
            setContentVisible(true);
            showDetails(details);
        }
    }

    @Override
    public void showProgress(boolean state) {
        // GONE removes the spinner from the layout, unlike the INVISIBLE used for the content.
        progressIndicator.setVisibility(state ? View.VISIBLE : View.GONE);
        setContentVisible(!state);
        retryScreen.hide();
    }

    @Override
    public void onDestroyView() {
        if (progressObserver != null) {
            // Disposed here because the subscriber captures contentList and the adapter, which
            // belong to the destroyed view.
            progressObserver.dispose();
            progressObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paired with attachView in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

}
