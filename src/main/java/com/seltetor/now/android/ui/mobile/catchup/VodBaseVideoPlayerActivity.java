/*
 * Base screen for catch-up video details that starts playback and keeps the detail view current.
 * onCreate builds the bookmark, stream, download-refresh, episode and cast presenters. onStart
 * attaches this activity to the first four presenters and onStop detaches them. onResume starts
 * download refresh and onPause stops it. Bookmark results set the shared resumePosition and
 * position fields. Watch Now then sends the video to a connected cast device, to local playback of
 * a ready download, or to a stream request whose result arrives in showStream. Subclasses supply
 * content loading, the tracking section, episode selection and the download-state refresh.
 */
package com.seltetor.now.android.ui.mobile.catchup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import analytics.player.EventType;
import analytics.player.TrackingSection;

import app.ads.ContentDiscoverExtras;
import app.ads.DialogHelper;
import app.base.StringUtils;
import app.bookmark2.BookmarkCache;
import app.bookmark2.BookmarkPresenter;
import app.bookmark2.BookmarkView;
import app.ads.PlayerMetadataMapper;
import connectivity.NetworkUtils;
import app.content.BookMark;
import app.content.Download;
import app.playback3.PlayerListener.QueryOptions;
import app.download2.DownloadRefreshPresenter;
import app.download2.DownloadRefreshPresenterImpl;
import app.download2.DownloadRefreshView;
import app.guide.OtherEpisodesAdapter;
import app.guide.SeasonsAdapter;
import app.guide2.CatchupContract;
import app.guide2.CatchupView;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.network2.NetworkProvider;
import app.res.StringResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import interop.RxInterop;
import settings.SettingsRepository;
import org.threeten.bp.Duration;
import app.tracking.listener.TrackingListener;
import app.video.format.VideoFormatter;

import catchup.BaseItemViewHolder;
import catchup.OtherEpisodeViewHolder;

import com.seltetor.now.android.model.DownloadView;
import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.SeasonItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.cast.CastContract;
import com.seltetor.now.android.presentation.cast.CastPresenter;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.LinkSmartCardActivity;
import com.seltetor.now.android.ui.mobile.player.PlayerActivity;
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;
import com.seltetor.player.ui.activity.DstvControllerActivity;
import com.seltetor.player.viewmodel.InAppReviewViewModel;
import com.google.android.gms.cast.framework.CastSession;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

import player.DefaultStreamPresenter;
import player.StreamPresenter;
import player.StreamView;
import playback.StreamKeyMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class VodBaseVideoPlayerActivity extends BaseActivity implements BookmarkView, StreamView, TrackingListener, CastContract.View, DownloadRefreshView, CatchupView {

    /**
     * Built in onCreate from the service container. It is a separate object from
     * bookmarkPresenter.
     */
    protected BookmarkCache contentPresenter;
    protected BookmarkPresenter bookmarkPresenter;
    protected SettingsRepository settingsStore;

    protected String videoId;
    protected String contentId;
    /**
     * Start point sent to a cast device. showBookmark copies it from resumePosition.
     */
    protected Duration position = Duration.ZERO;
    /**
     * Resume point handed to the stream and download-metadata requests. showBookmark sets it, and
     * it stays zero until a matching bookmark arrives.
     */
    Duration resumePosition = Duration.ZERO;
    private StreamPresenter playbackPresenter;

    protected VideoItem video;
    protected ProgramItem program;
    protected ChannelMetaItem channelMeta;

    /**
     * Set by showDownloads. isDownloadedContent reads it to choose between local and streamed
     * playback.
     */
    protected Download downloadItem;
    protected ProgressBar progressBar;

    /**
     * The most recent dialog from showOkDialog, showDeviceLimitDialog or showSmartCardDialog. The
     * first two dismiss it if it is still showing before replacing it.
     */
    protected AlertDialog currentDialog;
    protected NestedScrollView scrollView;
    protected TextView titleView;
    protected View episodesContainer;
    protected RecyclerView episodesList;
    protected TextView otherEpisodesHeader;
    protected DownloadRefreshPresenter playerPresenter;
    protected CatchupContract episodePresenter;
    protected ImageView posterView;
    protected BookMark bookmark;
    /**
     * Stays null when BaseActivity provides no castContext, so every cast call checks it first.
     */
    public CastContract.Presenter castPresenter = null;
    /**
     * Holds the pending session request started by the add-smart-card button.
     * cancelLinkSubscription clears it.
     */
    private Subscription linkSubscription = null;

    /**
     * Resolved through Koin on the first getValue call, which happens in onResume.
     */
    private final Lazy<InAppReviewViewModel> viewModelLazy = KoinJavaComponent.inject(InAppReviewViewModel.class);

    /**
     * Runs its checks in order and stops at the first failure: account verification, a missing
     * video, an expired video. Only then does it choose cast, download or stream playback.
     */
    protected View.OnClickListener watchNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Timber.d("Watch Now clicked");

            // Status 2 means the account still needs verification
            if (settingsStore.getAccountVerificationStatus() == 2) {
                showOkDialog(
                        getString(StringIds.verification_error_title),
                        getString(StringIds.verification_error_message)
                );
                return;
            }

            if (video == null) {
                Timber.d("Video unavailable for playback");
                showError(getResources().getString(StringIds.app_name), getResources().getString(StringIds.video_activity_error_url));
                return;
            }

            if (video.isExpired()) {
                Timber.d("Video expired");
                showError(getResources().getString(StringIds.app_name), getResources().getString(StringIds.video_expired));
                return;
            }

            // While a cast session is connected, the media is loaded remotely and local playback
            // is skipped. The login and bookmark steps below run only after the remote load has
            // been requested.
            if (castPresenter != null && castPresenter.isConnected()) {
                Timber.d("Loading cast streaming");
                castPresenter.loadRemoteMedia(
                        isLive() ? Duration.ofSeconds(Long.MAX_VALUE) : position,
                        ServiceLocator.getContainer().getSettingsStore().createForVideo(video, program, TrackingSection.CATCHUP),
                        ContentDiscoverExtras.fromIntent(getIntent()),
                        null
                );
                if (!appConfig.isLoggedIn()) {
                    Timber.d("Not logged in");
                    startLogin();
                    return;
                }
                if (null != video) {
                    // Fetches the bookmark again so that showBookmark can refresh the progress bar
                    // after casting starts.
                    bookmarkPresenter.fetchBookmark(video.getGenRefId(), VodBaseVideoPlayerActivity.this.video.getId());
                }
                return;
            }

            // A ready download plays from its stored record. Anything else is requested as a
            // stream tagged with the subclass's source screen. Both resume at resumePosition.
            if (isDownloadedContent()) {
                playbackPresenter.loadMetadata(VodBaseVideoPlayerActivity.this.downloadItem, resumePosition);
            } else {
                playbackPresenter.loadStream(VodBaseVideoPlayerActivity.this.video, VodBaseVideoPlayerActivity.this.program, resumePosition, getSourceScreen());
            }
        }
    };

    /**
     * Builds the tracking payload for cast connect and disconnect. Its one key, castdevice, maps
     * to brand, model and device joined by hyphens; for example "acme", "X1" and "x1dev" give
     * "acme-X1-x1dev".
     */
    private HashMap<String, Object> buildDeviceInfoMap() {
        HashMap<String, Object> eventData = new HashMap<>();
        String castDeviceName = Build.BRAND + "-" + Build.MODEL + "-" + Build.DEVICE;
        eventData.put("castdevice", castDeviceName);

        return eventData;
    }

    /**
     * Handler for the add-smart-card button. It cancels any earlier request first, so at most one
     * session lookup is in flight. The session string is fetched on the io scheduler and handled
     * on the main thread.
     */
    private void onAddSmartCardClicked(DialogInterface dialog, int which) {
        cancelLinkSubscription();

        linkSubscription = RxInterop.toV1Single(appConfig.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {

                    @Override
                    public void onSuccess(String url) {
                        // The result can arrive after the user leaves, so nothing is launched or
                        // toasted once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // The string emitted by appConfig.getSessionId() is passed as the url
                        // argument to LinkSmartCardActivity.start.
                        LinkSmartCardActivity.start(VodBaseVideoPlayerActivity.this, url);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(
                                VodBaseVideoPlayerActivity.this.getApplicationContext(),
                                StringResources.video_addsmartcard_error,
                                Toast.LENGTH_LONG
                        ).show();

                    }
                });
    }

    /**
     * Safe to call repeatedly. After the first call the field is null and later calls only log.
     */
    private void cancelLinkSubscription() {
        Timber.d("Stopping linking smartcard subscription");
        if (linkSubscription != null) {
            linkSubscription.unsubscribe();
            linkSubscription = null;
        }
    }

    /**
     * Stores the download record from the refresh presenter, then lets the subclass redraw its
     * download controls.
     */
    @Override
    public void showDownloads(DownloadView downloads) {
        this.downloadItem = downloads.getDownloadPOJO();
        refreshDownloadState();
    }

    /**
     * Applies a bookmark only to the loaded video. It is rejected only when both the genref and
     * the video id differ, so one matching value is enough.
     */
    @Override
    public void showBookmark(BookMark bookMark) {
        Timber.d("showBookMarkFetched() called with: [%s ]", bookMark);

        if (this.video == null) {
            Timber.d("no video - cancelling bookmark handling");
            return;
        }

        if (!TextUtils.equals(this.video.getGenRefId(), bookMark.getGenref())
                && !TextUtils.equals(this.video.getId(), bookMark.getVideoId())) {
            Timber.d("bookmark not matching - cancelling bookmark handling");
            return;
        }

        this.bookmark = bookMark;
        long duration = this.video.getDurationInSeconds();
        // resolvePosition receives the video length. For example, with an 1800 s video and a
        // bookmark that resolves to 900 s, updateProgress(900, 1800) shows 50%.
        resumePosition = bookMark.resolvePosition(Duration.ofSeconds(duration));
        position = Duration.from(resumePosition);
        this.updateProgress(resumePosition.getSeconds(), duration);
    }

    /**
     * Needs both a non-empty videoId and a loaded video. onStart calls it every time, so on a
     * start before the video loads it only logs.
     */
    protected void requestBookmark() {
        if (!TextUtils.isEmpty(videoId) && null != video) {
            bookmarkPresenter.fetchBookmark(video.getGenRefId(), videoId);
        } else {
            Timber.d("Video is null");
        }
    }

    @Override
    public void showStream(VideoMetadata videoMetadata, AdRequestModel adRequestModel, Duration resumePosition) {
        Timber.d("showDashVideo");

        // Runs before either player is launched, whichever branch is taken.
        StreamKeyMapper.prepare();

        // The new player is used only when the setting is on and the video is not a download, which
        // plays in the legacy player. Only the legacy PlayerActivity receives resumePosition here.
        if (settingsStore.isNewPlayerEnabled() && !videoMetadata.isDownloaded()) {
            DstvControllerActivity.launchEpisodes(this, null, PlayerMetadataMapper.toPlayerMetadata(this, videoMetadata, null, adRequestModel));
        } else {
            // Both episode lists passed to the legacy player are empty.
            PlayerActivity.launch(this, videoMetadata, buildPlaybackParams(), adRequestModel, resumePosition, Collections.emptyList(), Collections.emptyList());
        }
    }

    /**
     * Draws the season picker only when the program has at least two seasons. Otherwise the
     * existing container content is left as it is. The seasons are copied into a new list before
     * being given to the adapter.
     */
    void showSeasonSelector(ProgramItem programItem) {
        List<SeasonItem> seasons = new ArrayList<>(programItem.getSeasons());
        if (seasons.size() >= 2) {
            LayoutInflater inflater = getLayoutInflater();

            LinearLayout parent = (LinearLayout) findViewById(ViewIds.video_detail_seasons_linear_layout);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(ResourceIds.video_detail_poster_grid_seasons, parent, false);
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(ViewIds.video_detail_generic_poster_grid);
            SeasonsAdapter seasonsAdapter = new SeasonsAdapter(getApplicationContext(), seasons);

            // Highlights the current video's season, so video must be loaded before this runs.
            seasonsAdapter.selectSeason(this.video.getSeasonNumber());
            recyclerView.setAdapter(seasonsAdapter);

            // Replaces every child of the seasons container, so calling this again does not stack
            // pickers.
            parent.removeAllViews();
            parent.addView(layout);
        }
    }

    /**
     * Switches the screen to another video. It scrolls to the top, stores the id and then asks the
     * subclass to load the content for it.
     */
    protected void resetPlayback(String videoId) {
        Timber.d("resetPlayback() [videoId :%s]", videoId);

        scrollView.scrollTo(0, 0);
        this.videoId = videoId;
        loadPlaybackContent();
    }

    /**
     * Converts seconds into a rounded percentage for the progress bar. A duration of zero or less
     * counts as 0%. For example, 45 of 600 s gives 7.5, which rounds to 8. A result of 0%,
     * including a very early position that rounds down, hides the bar.
     */
    protected void updateProgress(long position, long duration) {
        int progress = 0;
        if (duration > 0) {
            progress = Math.round(position / (float) duration * 100f);
        }

        if (progressBar != null) {
            if (progress > 0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the other-episodes header and list first; only updateOtherEpisodes makes them visible
     * again. When program is set, video is read too, so video must already be loaded.
     */
    protected void updateDetails() {
        otherEpisodesHeader.setVisibility(View.GONE);
        episodesList.setVisibility(View.GONE);
        if (null != program) {
            String title = video.getDisplayItemDetailedTitle();
            // An empty detailed title falls back to the formatter's episode title.
            title = StringUtils.isEmpty(title) ? VideoFormatter.formatEpisodeTitle(video) : title;
            titleView.setText(title);
        }

        if (program != null && program.hasSeasons()) {
            showSeasonSelector(program);

            if (program.getSeasons() != null && !program.getSeasons().isEmpty()) {
                // The season number comes from the current video, so the list opens on the season
                // being watched.
                this.updateOtherEpisodes(video.getSeasonNumber());
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The dialog cannot be dismissed by back or an
     * outside touch, so the user must press a button: one opens device management, the other
     * dismisses.
     */
    protected void showDeviceLimitDialog(String title, String message) {
        if (!isFinishing()) {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            final AlertDialog.Builder builder = DialogHelper.createBuilder(
                    VodBaseVideoPlayerActivity.this,
                    title,
                    message)
                    .setPositiveButton(StringResources.settings_devices, this::openManageDevices)
                    .setNegativeButton(getString(StringResources.cancel), VodBaseVideoPlayerActivity::dismissCancelDialog);

            currentDialog = builder.create();
            currentDialog.setCancelable(false);
            currentDialog.show();
        }
    }

    /**
     * Same rules as showDeviceLimitDialog, but with a single OK button that dismisses.
     */
    protected void showOkDialog(String title, String message) {
        if (!isFinishing()) {
            if (this.currentDialog != null && this.currentDialog.isShowing()) {
                this.currentDialog.dismiss();
            }
            final AlertDialog.Builder builder = DialogHelper.createBuilder(VodBaseVideoPlayerActivity.this, title, message);
            builder.setPositiveButton(getString(StringResources.ok), VodBaseVideoPlayerActivity::dismissOkDialog);

            this.currentDialog = builder.create();
            this.currentDialog.setCancelable(false);
            this.currentDialog.show();
        }
    }

    /**
     * The dialog is built and stored in currentDialog even while the activity is finishing, but it
     * is shown only when it is not. Any dialog already showing is left open.
     */
    protected void showSmartCardDialog(String title, String message) {
        final AlertDialog.Builder builder = DialogHelper.createBuilder(this, title, message);

        // The handler is empty. AlertDialog buttons close their dialog on their own.
        builder.setPositiveButton(getString(StringResources.ok), VodBaseVideoPlayerActivity::ignoreDialogClick);
        builder.setNegativeButton(getString(StringResources.add_smart_card), this::onAddSmartCardClicked);

        currentDialog = builder.create();
        currentDialog.setCancelable(false);

        if (!isFinishing()) {
            currentDialog.show();
        }
    }

    /**
     * Uses the first season whose number matches. If none matches, the list is empty and the
     * header falls back to the formatted other-episodes text, but both views are still shown.
     * program and video must be non-null.
     */
    protected void updateOtherEpisodes(int seasonNumber) {
        Timber.d("updateOtherEpisodes %d", seasonNumber);

        SeasonItem season = null;
        if (program.getSeasons() != null) {
            for (SeasonItem item : program.getSeasons()) {
                if (item.getSeasonNumber() == seasonNumber) {
                    season = item;
                    break;
                }
            }
        }

        String seasonTitle = null;
        List<VideoItem> videoList = new ArrayList<>();
        if (season != null) {
            seasonTitle = season.getDisplayCollectionTitle();
            videoList.addAll(season.getVideos());
        }

        String otherEpisodesText;
        if (StringUtils.isEmpty(seasonTitle)) {
            // Used when the season has no display collection title, or when no season matched.
            otherEpisodesText = getString(StringIds.other_episodes_in_season, seasonNumber);

        } else {
            otherEpisodesText = seasonTitle;
        }

        otherEpisodesHeader.setText(otherEpisodesText);

        // The adapter receives the current video's id.
        OtherEpisodesAdapter otherEpisodesAdapter = new OtherEpisodesAdapter(video.getId(), true);
        otherEpisodesAdapter.setVideos(videoList);

        otherEpisodesAdapter.setListener(new BaseItemViewHolder.SelectionListener<OtherEpisodeViewHolder>() {

            @Override
            public void onItemClick(OtherEpisodeViewHolder videoViewHolder) {
                String movieTitle = video.getDisplayTitle();
                // Each row's view carries its VideoItem as its tag.
                VideoItem episode = (VideoItem) videoViewHolder.itemView.getTag();

                // Tracks the click with the intent's query options, passing the current video's
                // display title through setCountryCode, and then hands the episode to the
                // subclass.
                ServiceLocator.getContainer()
                        .getTrackingManager()
                        .onVideoClick(episode, buildPlaybackParams().setCountryCode(movieTitle), program);

                onEpisodeSelected(episode);
            }

            @Override
            public boolean onItemLongClick(OtherEpisodeViewHolder videoViewHolder) {
                return false;
            }
        });

        episodesList.setAdapter(otherEpisodesAdapter);
        // Scrolls to the first entry whose id equals the current video's id, so the playing
        // episode is in view.
        if (!videoList.isEmpty()) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getId().equals(video.getId())) {
                    episodesList.scrollToPosition(i);
                    break;
                }
            }
        }

        otherEpisodesHeader.setVisibility(View.VISIBLE);
        episodesList.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks the cast connection under the HOME section with the device payload. It then rebuilds
     * the options menu so the menu reflects the new cast state.
     */
    @Override
    public void onApplicationConnected(CastSession castSession) {
        Timber.d("onApplicationConnected() called with: castSession = [%s]", castSession);
        ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.CAST_CONNECTED, TrackingSection.HOME, buildDeviceInfoMap());
        invalidateOptionsMenu();
    }

    /**
     * Mirrors onApplicationConnected for the disconnect event.
     */
    @Override
    public void onApplicationDisconnected() {
        Timber.d("onApplicationDisconnected() called");
        ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.CAST_DISCONNECTED, TrackingSection.HOME, buildDeviceInfoMap());
        invalidateOptionsMenu();
    }

    /**
     * Creates every presenter once per activity instance. They are attached in onStart, so onStart
     * relies on this having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceContainer serviceContainer = ServiceLocator.getContainer();

        bookmarkPresenter = serviceContainer.createDeviceStats();
        playbackPresenter = new DefaultStreamPresenter();
        playerPresenter = new DownloadRefreshPresenterImpl(serviceContainer.createEventFilter(), serviceContainer.getAnalyticsClient());
        episodePresenter = ServiceLocator.getContainer().createPlayerSessionTracker();
        settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        contentPresenter = serviceContainer.createAppInfo();
        // The cast presenter exists only when a cast context is available, and it attaches at once
        // rather than in onStart.
        if (castContext != null) {
            castPresenter = new CastPresenter(castContext);
            castPresenter.attachView(this);
        }
    }

    /**
     * Detaches the cast presenter and drops any pending smart-card session request before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (castPresenter != null) {
            castPresenter.detachView();
        }
        cancelLinkSubscription();
        super.onDestroy();
    }

    /**
     * Stops the download refresh started in onResume and pauses the cast session manager.
     */
    @Override
    protected void onPause() {
        playerPresenter.stopRefresh();
        if (null != castPresenter) {
            castPresenter.onPauseCastSessionManager();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A review request is made on every resume. InAppReviewViewModel decides whether it is
        // shown.
        viewModelLazy.getValue().requestReview(this);
        // Download refresh starts once a video is loaded, or whenever the device reports no
        // connection, even if no video is loaded.
        if (video != null || !NetworkUtils.isConnected(this)) {
            playerPresenter.startRefresh(videoId);
        }

        if (null != castPresenter) {
            castPresenter.onResumeCastSessionManager();
        }
    }

    /**
     * The presenters are attached before the bookmark request, so its result can reach
     * showBookmark on this view.
     */
    @Override
    public void onStart() {
        super.onStart();
        bookmarkPresenter.attachView(this);
        playbackPresenter.attachView(this);
        playerPresenter.attachView(this);
        episodePresenter.attachView(this);
        requestBookmark();
    }

    /**
     * Detaches every presenter attached in onStart and tracks the close with the video title. Any
     * exception is logged at info level and not rethrown, so stopping always completes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            playbackPresenter.detachView();
            bookmarkPresenter.detachView();
            playerPresenter.detachView();
            episodePresenter.detachView();
            Timber.d("onPause");

            ServiceContainer serviceContainer = ServiceLocator.getContainer();
            if (video != null) {
                serviceContainer.getTrackingManager().onClose(video.getTitle());
            }
        } catch (Exception e) {
            Timber.i(e, e.getMessage());
        }
    }

    /**
     * Shows the smart-card dialog so the user can link a card from there.
     */
    @Override
    public void showAccountStatusNotValid() {
        showSmartCardDialog(
                getString(StringResources.video_playback_error),
                getString(StringResources.must_be_subscriber)
        );
    }

    @Override
    public void showCastUnavailable() {
        showError(
                getString(StringResources.cast_unavailable_title),
                getString(StringResources.cast_unavailable_message));
    }

    /**
     * The geo-block message appears in a single-button dialog that replaces any current one.
     */
    @Override
    public void showCountryBlocked() {
        showOkDialog(
                getResources().getString(StringResources.app_name),
                getResources().getString(StringResources.geo_blocked)
        );
    }

    @Override
    public void showDeregistrationLimitReached() {
        showError(
                getString(StringResources.registration_error),
                getString(StringResources.device_deregistration_limit_reached)
        );
    }

    /**
     * Title and message come from the settings store rather than from string resources.
     */
    @Override
    public void showDeviceLimitReached() {

        SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();
        showDeviceLimitDialog(
                settingsRepository.getDeviceLimitTitle(),
                settingsRepository.getDeviceLimitMessage()
        );
    }

    /**
     * Uses the device dialog, whose positive button opens device management.
     */
    @Override
    public void showDeviceNotRegistered() {
        showDeviceLimitDialog(
                getString(StringResources.video_playback_error),
                getString(StringResources.device_not_registered)
        );
    }

    @Override
    public void showDeviceRegisteredToAnotherUser() {
        String message = getString(StringResources.device_access_registered_to_another_user);
        showError(
                getString(StringResources.registration_error),
                message
        );
    }

    /**
     * Unlike the other dialog helpers, this one is not stored in currentDialog and does not
     * dismiss earlier dialogs. Both buttons close it. It is shown only when the activity is not
     * finishing.
     */
    protected void showError(String title, String message) {
        final AlertDialog.Builder builder = DialogHelper.createBuilder(this, title, message);

        builder.setPositiveButton(getString(StringResources.ok), null)
                .setNegativeButton(getString(StringResources.cancel), (dialog, which) -> {
                    dismissErrorDialog(dialog, which);
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void showNetworkError() {
        showError(
                getString(StringResources.video_playback_error),
                NetworkProvider.INSTANCE.getSettingsStore().getNetworkErrorMessage()
        );
    }

    /**
     * The throwable is ignored. The title and the message are both the same generic text.
     */
    @Override
    public void showError(Throwable error) {
        showError(
                getString(StringResources.generic_error),
                getString(StringResources.generic_error)
        );
    }

    /**
     * Dialog button handlers that only dismiss. They are referenced as method references above.
     */
    private static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive action of the device-limit dialog.
     */
    private void openManageDevices(DialogInterface dialog, int which) {
        ManageDevicesActivity.launch(this);
    }

    private static void dismissCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissOkDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Called by resetPlayback after videoId has been updated.
     */
    abstract protected void loadPlaybackContent();

    /**
     * Reads the discovery extras from the launching intent on every call. It is used for playback
     * and for click tracking.
     */
    protected QueryOptions buildPlaybackParams() {
        Intent intent = getIntent();
        return ContentDiscoverExtras.fromIntent(intent);
    }

    /**
     * Passed as the source screen to every stream request from Watch Now.
     */
    abstract protected TrackingSection getSourceScreen();

    /**
     * When a subclass returns true, a cast uses the maximum start position instead of the
     * bookmark.
     */
    public boolean isLive() {
        return false;
    }

    /**
     * Needs a download record that reports itself ready. A missing or unfinished download falls
     * back to streaming.
     */
    public boolean isDownloadedContent() {
        return null != downloadItem && downloadItem.isDownloadReady();
    }

    /**
     * The interface gives the message before the title, so the two are swapped when passed to
     * showError.
     */
    @Override
    public void onPlaybackError(String message, String title) {
        showError(title, message);
    }

    /**
     * Called when a row in the other-episodes list is clicked.
     */
    abstract public void onEpisodeSelected(VideoItem item);

    /**
     * Called each time showDownloads stores a new download record.
     */
    abstract protected void refreshDownloadState();

    @Override
    public void onCastInitCompleted() {

    }

    /**
     * The cast controls sit in the options menu, so that menu is rebuilt.
     */
    @Override
    public void refreshMiniController() {
        invalidateOptionsMenu();
    }

    @Override
    public void showLoginScreen() {
        startLogin();
    }

    /**
     * Navigation to the cast player is delegated to the container's navigator for this activity.
     */
    @Override
    public void startCastPlayer() {
        ServiceLocator.getContainer().getNavigator(this).startCastPlayer();
    }
}
