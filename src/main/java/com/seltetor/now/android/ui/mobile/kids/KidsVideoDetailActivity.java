/*
 * Shows one video's detail page in the kids style, on top of a shared VOD player base. onCreate
 * reads the video and program ids from the intent and asks the episode presenter to load details.
 * The presenter answers through showDetails, showError and showSimilarDratanex, which fill the
 * title, poster and related rows or swap in a retry view. Picking another episode keeps the
 * current program and channel and redraws the page in place. Tapping a related poster navigates
 * through PinHelper, and tapping the main poster stops the intro animations and starts playback
 * through the inherited watch listener.
 */
package com.seltetor.now.android.ui.mobile.kids;

import com.bumptech.glide.request.RequestOptions;
import timber.log.Timber;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.widgets.SquishyImageView;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.ui.mobile.catchup.VodBaseVideoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.List;

import catchup.BaseItemViewHolder;
import analytics.player.TrackingSection;
import app.base.StringUtils;
import app.continuewatching.CatchUpViewHolder;
import app.continuewatching.EditorialAdapter;
import playback2.ErrorReporter;
import errorstate.ErrorStateView;
import app.video.format.VideoFormatter;
import app.injection.ServiceLocator;
import app.kids.KidsStickerAnimator;
import app.ads.ItemMapper;
import app.ads.PinHelper;
import app.network2.NetworkProvider;
import app.resources3.DrawableIds;
import app.resources3.FontResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.playback3.PlayerListener;

public class KidsVideoDetailActivity extends VodBaseVideoPlayerActivity {


    private SquishyImageView backButton;
    private KidsStickerAnimator kidsScreenHelper;

    private LinearLayout relatedLayout;
    private ErrorStateView retryView;

    /**
     * Glide shows the placeholder while loading, the error drawable when the load fails, and the
     * fallback drawable when the image URL is null.
     */
    private final RequestOptions posterOptions = new RequestOptions()
            .placeholder(DrawableIds.tv_guide_black)
            .error(DrawableIds.dstv_catch_up_16by9)
            .fallback(DrawableIds.dstv_catch_up_16by9);

    /**
     * No-op action handed to the intro animation.
     */
    private Runnable pendingAction = KidsVideoDetailActivity::emptyRunnable;

    /**
     * Shows the loading state and repeats the same load with the ids that onCreate read.
     */
    private void onRetryClick(View currentView) {
        retryView.setLoading(true);
        episodePresenter.loadDetails(videoId, contentId);
    }

    /**
     * Must run before setUpBackButton and before any presenter callback, since both use the views
     * bound here.
     */
    private void bindViews() {

        titleView = findViewById(ViewIds.video_detail_episode_title);
        relatedLayout = findViewById(ViewIds.video_detail_related_linear_layout);
        scrollView = findViewById(ViewIds.movie_detail_root);
        progressBar = findViewById(ViewIds.video_detail_bookmark_progress);
        posterView = findViewById(ViewIds.video_detail_poster);
        episodesContainer = findViewById(ViewIds.activity_movie_detail_frame_permanent_error);

        backButton = findViewById(ViewIds.kids_back);
        otherEpisodesHeader = findViewById(ViewIds.video_detail_other_episodes_header_title);
        episodesList = findViewById(ViewIds.video_detail_other_episodes);
        retryView = new ErrorStateView(findViewById(ViewIds.kids_details_retry));
        retryView.setRetryListener(this::onRetryClick);
    }

    /**
     * Works on a local copy of the current video and does nothing when no video is set. An empty
     * detailed title falls back to the formatted episode title, and the poster loads the hero
     * image with posterOptions.
     */
    private void populateVideoDetails() {
        final VideoItem video = this.video;
        if (video == null) {
            return;
        }
        String videoTitle = video.getDisplayItemDetailedTitle();
        if (StringUtils.isEmpty(videoTitle)) {
            videoTitle = VideoFormatter.formatEpisodeTitle(video);
        }
        Timber.d("Video [KIDS]: %s expiry date: %s", videoTitle, video.getExpiryDateTimeObject());
        titleView.setText(videoTitle);
        Glide.with(this)
                .load(video.getHeroImageUrl())
                .apply(posterOptions)
                .into(posterView);

        updateDetails();
        requestBookmark();
    }

    @Override
    public void showSimilarDratanex(List<EditorialGroup> editorialGroups) {
        // An empty list returns without touching the related rows, so rows from an earlier video
        // stay on screen.
        if (!editorialGroups.isEmpty()) {
            showRelatedGroups(editorialGroups);
        }
    }

    @Override
    public void onEpisodeSelected(VideoItem otherVideo) {
        CatchupDetails catchupDetails = new CatchupDetails();
        catchupDetails.video = otherVideo;
        catchupDetails.program = program;
        catchupDetails.channel = channelMeta;
        showDetails(catchupDetails);
    }

    @Override
    public void showDetails(CatchupDetails catchupDetails) {

        // Hides the retry view and shows the content first, so a page that was showing an error
        // recovers here.
        retryView.hide();
        scrollView.setVisibility(View.VISIBLE);
        this.program = catchupDetails.program;
        final VideoItem video = catchupDetails.video;
        this.video = video;

        // Playback is reset to the new id before the views are refilled and similar content is
        // requested for it.
        resetPlayback(video.getId());

        populateVideoDetails();
        episodePresenter.loadSimilarDratanex(video.getId());

        // playerPresenter can be null here, so its refresh is stopped only when it exists.
        if (playerPresenter != null) {
            playerPresenter.stopRefresh();
        }

        ServiceLocator.getContainer().getTrackingManager().onProgramVideoSelected(program, video, buildPlaybackParams().getProfileId());
    }

    @Override
    protected void refreshDownloadState() {
        // There are three cases. A download with no video builds the video from the download and
        // shows it; neither one raises an IOException error so the retry view appears; an existing
        // video leaves the page unchanged.
        if (downloadItem != null && video == null) {
            video = ItemMapper.getInstance().toVideoItemFromHolder(downloadItem);
            CatchupDetails catchupDetails = new CatchupDetails();
            catchupDetails.video = video;
            catchupDetails.program = program;
            populateVideoDetails();
            scrollView.setVisibility(View.VISIBLE);
        } else if (downloadItem == null && video == null) {
            showError(new IOException());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme call runs before super.onCreate and before the layout is set.
        KidsStickerAnimator.applyKidsTheme(this);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResourceIds.activity_kids_video_detail);
        kidsScreenHelper = new KidsStickerAnimator(this);
        View mRootView = findViewById(ViewIds.kids_video_detail_root);
        if (NetworkProvider.INSTANCE.getSettingsStore().shouldAnimate()) {
            // Self-removing listener: the intro animation runs on the first pre-draw, by which
            // time bindViews has filled the views it animates.
            mRootView.getViewTreeObserver()
                    .addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            kidsScreenHelper.animateIn(pendingAction, backButton, posterView, otherEpisodesHeader, episodesList, titleView, relatedLayout);
                            kidsScreenHelper.startAnimations();
                            mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
        bindViews();
        kidsScreenHelper.loadStickers();
        setUpBackButton();

        Intent extras = getIntent();
        videoId = extras.getStringExtra("video_id");
        contentId = extras.getStringExtra("program_id");

        // With neither id in the intent, a snackbar is shown and nothing is loaded; the poster
        // click listener is not attached either.
        if (videoId == null && contentId == null) {
            Snackbar.make(posterView, StringIds.error_invalid_video_id, Snackbar.LENGTH_LONG).show();
            return;
        }

        posterView.setOnClickListener(posterClickListener);
        episodePresenter.loadDetails(videoId, contentId);
    }

    @Override
    protected void loadPlaybackContent() {

    }

    @Override
    protected TrackingSection getSourceScreen() {
        return TrackingSection.KIDS;
    }

    @Override
    public void showNotFound() {
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen("");
    }

    @Override
    public void showProgress(boolean hasValidContentId) {
    }

    @Override
    public void showSimilarDratanexError(Throwable t) {
        // Only a short snackbar is shown; the main details stay visible.
        Snackbar.make(findViewById(ViewIds.movie_detail_root), getString(StringIds.error_dratanex), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showError(Throwable error) {
        showProgress(false);
        // The error view replaces the content only when no video is shown; once a video is
        // displayed, later errors leave it in place.
        if (video == null) {
            scrollView.setVisibility(View.GONE);

            ErrorReporter.handleError(this, error, retryView);
        }
    }

    @Override
    public int getViewMode() {
        return 2;
    }

    protected void showRelatedGroups(List<EditorialGroup> editorialGroups){
        // Old rows are cleared first, so each call rebuilds the list from scratch.
        relatedLayout.removeAllViews();
        for(EditorialGroup group : editorialGroups){
            if(group.getItems() != null && group.getItems().size() > 0){
                LinearLayout newPostersGrid = (LinearLayout) getLayoutInflater().inflate(ResourceIds.video_detail_poster_grid, relatedLayout, false);
                TextView titleView = newPostersGrid.findViewById(ViewIds.video_detail_generic_posters_title);
                titleView.setText(group.getName());
                // This class's getViewMode returns 2, so titles here are set bold in the medium
                // font family.
                if(getViewMode() == 2){
                    titleView.setTypeface(Typeface.create(ResourcesCompat.getFont(this, FontResources.font_family_medium), Typeface.BOLD));
                }
                RecyclerView posterGrid = newPostersGrid.findViewById(ViewIds.video_detail_generic_poster_grid);
                EditorialAdapter posterGridAdapter = new EditorialAdapter(group.getItems());
                posterGridAdapter.setCatchUpListener(new BaseItemViewHolder.SelectionListener<CatchUpViewHolder>() {
                    @Override
                    public void onItemClick(CatchUpViewHolder holder) {
                        // The group's name is set as the profile id on the params from copy(), and
                        // those params go to both tracking and the PinHelper navigation.
                        String profileId = group.getName();
                        EditorialItem itemSelected = (EditorialItem) holder.getItemView().getTag();
                        PlayerListener.QueryOptions options = buildPlaybackParams().copy().setProfileId(profileId);
                        ServiceLocator.getContainer().getTrackingManager().onItemClick(itemSelected, options);
                        final PinHelper pinHelper = new PinHelper(KidsVideoDetailActivity.this);
                        pinHelper.navigateFromListItem(holder.toParams(), options);
                    }

                    @Override
                    public boolean onItemLongClick(CatchUpViewHolder holder) {
                        return false;
                    }
                });
                posterGrid.setAdapter(posterGridAdapter);
                relatedLayout.addView(newPostersGrid);
            } else {
                Timber.d("No similar programs found");
                // The loop stops at the first group with no items, so later groups are not added
                // even when they have items.
                break;
            }
        }
    }

    private final View.OnClickListener posterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Intro animations are cancelled before playback starts.
            kidsScreenHelper.cancelAnimations();
            watchNowListener.onClick(view);
        }
    };

    private static void emptyRunnable() {

    }

    private void onBackClick(View currentView) {
        // Closes this screen directly, with no PIN check.
        finish();
    }

    private void setUpBackButton() {
        backButton.setOnMenuClickListener(this::onBackClick);
    }
}
