/*
 * Drives one VideoPlayer for a PlayerListener view and feeds analytics, bookmarks and a heartbeat.
 * Startup runs in order: startDownload stores the metadata and start position. Then showMetadata
 * either fetches a watermark token first for watermarked live streams or calls initializePlayback,
 * which for streamed content checks the network and calls authorize. Authorization success stores
 * the DRM session and starts the session. Player callbacks then save bookmarks, track progress and
 * start or stop the heartbeat. Failures go through handleError, which reruns startup until the
 * error count reaches three, and lifecycle stop, detach and the inactivity timeout tear down
 * through releasePlayback.
 */
package player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LifecycleOwner;

import app.bookmark2.BookmarkCache;
import app.ads.Pair2;
import app.ads.SessionIdHolder;
import app.content.BookMark;
import app.playback3.AccountService;
import app.playback3.ConfigRepository;
import app.playback3.LegacyPlayerListener;
import app.drm.authorization.DrmAuthorizer;
import app.events.EventBus;
import app.events.NetworkStateEvent;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.rx.EmptyEvent;
import app.rx.LoggingRxObserver;
import app.res.StringResources;
import app.network2.NetworkProvider;
import settings.SettingsRepository;
import analytics.player.MilestoneTracker;
import app.base.StringUtils;
import app.watermark.WatermarkTokenService;

import com.seltetor.now.android.common.network.NetworkStateMonitor;
import com.seltetor.now.android.model.player.AudioLanguage;
import com.seltetor.now.android.pojos.WatermarkAccessToken;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.presentation.player.authorization.VideoAuthorizationException;
import com.seltetor.now.android.presentation.player.concurrency.ConcurrencyException;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.common.DeviceNoLeanBackOutSideHomeException;
import com.seltetor.now.android.repository.common.DeviceProximityModeAlreadyInUseException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.PlayIntegrityException;
import com.seltetor.now.android.repository.common.WatermarkTokenException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.offline.StreamKey;

import playback.PlayerCallback;
import playback.StreamKeyMapper;
import playback.VideoPlayer;
import playback.VideoPlayerBuilder;

import java.util.HashMap;
import timber.log.Timber;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VideoPlayerPresenter extends BasePresenter<PlayerListener>
        implements PlayerPresenter {

    /**
     * Shared by every instance. It maps a metadata id to its genRefId and last position in
     * seconds, is written by saveBookmark through storeBookmark, and is emptied only by
     * clearBookmarks. A second save for the same id replaces the first.
     */
    private static HashMap<String, Pair2<String, Long>> bookmarks = new HashMap<>();

    private String deviceId;
    private VideoMetadata metadata;
    /**
     * Set when initializePlayback starts; trackPlaybackStart subtracts it from the clock to report
     * the start delay.
     */
    private long startTimeMillis;
    private LegacyPlayerListener.QueryOptions sessionListener;
    /**
     * Reset by each initializePlayback, so one delay is sent per start attempt.
     */
    private boolean playbackDelaySent = false;
    /**
     * Set by the first tracked start and cleared only in releasePlayback, which reports the end of
     * viewing while it is set.
     */
    private boolean viewingDurationTracked = false;

    private VideoPlayer player;
    private SettingsRepository settings;
    private LegacyPlayerListener analytics;
    private MilestoneTracker progressTracker;
    private DrmAuthorizer authorizationManager;
    private ConfigRepository repository;
    private AccountService deviceInfo;
    private BookmarkCache bookmarkRepository;
    private WatermarkTokenService watermarkRepository;

    private Heartbeat heartbeat = new Heartbeat();
    /**
     * Retry counter for handleError: below three a failure restarts playback, and at three the
     * error is shown. STATE_PLAYING resets it to zero.
     */
    private int errorCount = 0;
    private io.reactivex.disposables.Disposable networkDisposable;
    private io.reactivex.disposables.Disposable interactionDisposable;
    private io.reactivex.disposables.Disposable watermarkDisposable;
    private String sessionId;
    private Context context;
    /**
     * The user's choice to play over mobile data; when true, onNetworkStateChanged skips the
     * mobile-data pause.
     */
    private boolean mobileDataOverride;
    /**
     * True while playback waits for a usable network; onNetworkStateChanged authorizes only while
     * it is set, then clears it.
     */
    private boolean autoPaused;

    /**
     * Gathers services from the container and builds the authorization callback, the player
     * callback and the player. It then observes three player LiveData values, using the context as
     * lifecycle owner.
     */
    public VideoPlayerPresenter(Context context) {
        this.context = context;

        ServiceContainer serviceLocator = ServiceLocator.getContainer();
        settings = NetworkProvider.INSTANCE.getSettingsStore();
        analytics = serviceLocator.getTrackingManager();
        repository = serviceLocator.createBookmarkGateway();
        deviceInfo = serviceLocator.getAnalyticsClient();
        bookmarkRepository = serviceLocator.createAppInfo();
        watermarkRepository = serviceLocator.createSessionRepository();

        progressTracker = new MilestoneTracker();
        authorizationManager = serviceLocator.createVideoStatsTracker(context, new DrmAuthorizer.AuthorizationCallback() {
            // Picks the view reaction from the cause of the error, not the error itself. An error
            // whose cause is none of the three device types goes through handleError and may be
            // retried.
            @Override
            public void onError(Throwable error) {
                Timber.w(error, "onVideoAuthorizationFailed");
                PlayerListener view = getView();
                if (view == null) return;
                if (error.getCause() instanceof DeviceRegistrationLimitReachedException) {
                    Timber.w(error, "onVideoAuthorizationFailed: device limit reached");
                    view.onDownloadFailed(error);
                } else if (error.getCause() instanceof DeviceProximityModeAlreadyInUseException) {
                    Timber.w(error, "onVideoAuthorizationFailed: Proximity mode already in use");
                    view.onLoadFailed(error);
                } else if (error.getCause() instanceof DeviceNoLeanBackOutSideHomeException) {
                    Timber.w(error, "onVideoAuthorizationFailed: No LeanBack Outside home");
                    view.onRetryFailed(error);
                } else {
                    handleError(error);
                }
            }

            @Override
            public void onSuccess(DrmSessionDto session) {
                Timber.d("onVideoAuthorized()");
                // Only a valid session reaches the player. It is stored before the view check, so
                // it is kept even without an attached view, but startPlaybackSession then does not
                // run.
                if (session.isValidDrmSession()) {
                    player.setDrmSessionDto(session);
                    PlayerListener view = getView();
                    if (view == null) return;
                    view.onEnded();
                    startPlaybackSession();
                } else {
                    handleError(new VideoAuthorizationException("Invalid DRM Session"));
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Timber.d("authorization: %s", isLoading ? "STARTED" : "COMPLETED");
                PlayerListener view = getView();
                if (view == null) return;
                // The authorization loading flag drives the view's setPlaying, which is true while
                // the request runs.
                view.setPlaying(isLoading);
            }
        });

        PlayerCallback callback = new PlayerCallback() {

            // The last state handled, starting at 0; STATE_PLAYING compares against it to detect a
            // resume from pause.
            int previousState;

            // Null when there is no player or the player reports -1 as its position.
            private org.threeten.bp.Duration currentPosition() {
                VideoPlayer player = getPlayer();
                if (player == null) {
                    return null;
                }

                long currentPositionMs = player.getCurrentPosition();
                return currentPositionMs == -1L ? null : org.threeten.bp.Duration.ofMillis(currentPositionMs);
            }

            @Override
            public void onMediaSessionTokenChanged(MediaSessionCompat.Token token) {
                PlayerListener view = getView();
                if (view == null) return;
                view.setMediaSessionToken(token);
            }

            @Override
            public void onPlayerCreated(ExoPlayer player) {
                PlayerListener view = getView();
                if (view == null) return;
                Timber.d("onPlayerCreated");
                view.onPlayerError(player);
            }

            @Override
            public void onFormatChanged(Format format) {
                PlayerListener view = getView();
                if (view == null) return;
                // Each format change reports the player's full list of video formats with the
                // current session id, as track changes below also do.
                analytics.onPlaybackInfo(metadata, player.getVideoFormats(), sessionId);
                view.onFormatChanged(format);
            }

            @Override
            public void onPlaybackError(ExoPlaybackException error) {
                Timber.e(error, "Playback error");
                handleError(error);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                PlayerListener view = getView();
                if (view == null) return;
                // Display aspect ratio scaled by the pixel ratio: 1920 by 1080 with a ratio of 1.0
                // gives about 1.78. A height of zero or less falls back to 1.0, so nothing divides
                // by zero. The result is passed to setPlaybackSpeed.
                float aspectRatio = height <= 0 ? 1.0f : (width * pixelWidthHeightRatio) / height;
                Timber.d("New aspect ratio: %s", aspectRatio);
                view.setPlaybackSpeed(aspectRatio);
            }

            @Override
            public void onTrackChanged(Format format) {
                PlayerListener view = getView();
                if (view == null) return;
                analytics.onPlaybackInfo(metadata, player.getVideoFormats(), sessionId);
                view.onTrackChanged(format);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                PlayerListener view = getView();
                if (view == null) return;
                // Every state is reported to analytics before the switch, including states the
                // switch ignores.
                analytics.onLegacyProgress(metadata, playbackState);

                switch (playbackState) {
                    case PlaybackStateCompat.STATE_BUFFERING:
                        Timber.d("STATE_BUFFERING");
                        // Buffering during an ad does not turn the view's loading state on.
                        if (!player.isAdPlaying()) {
                            view.setPlaying(true);
                        }
                        break;
                    case PlaybackStateCompat.STATE_STOPPED:
                        Timber.d("STATE_STOPPED");
                        // Stopping ends the heartbeat and saves the bookmark before progress
                        // tracking stops.
                        stopHeartbeat();
                        saveBookmark();
                        progressTracker.stopTracking();
                        view.onReset();
                        view.setPlaying(false);
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        Timber.d("STATE_PLAYING");
                        view.setPlaying(false);
                        trackPlaybackStart();
                        // A successful play resets the retry budget, so a later failure again gets
                        // three restarts.
                        errorCount = 0;
                        // Only a resume directly from pause reports stream selection and restarts
                        // the heartbeat. The first start gets its heartbeat from
                        // startPlaybackSession.
                        if (previousState == PlaybackStateCompat.STATE_PAUSED) {
                            analytics.onStreamSelected(metadata, sessionId, currentPosition(), getResumePosition());
                            heartbeat.startHeartbeat();
                        }
                        progressTracker.startTracking(player);
                        view.onMetadataLoaded(player.getDuration());
                        break;
                    case PlaybackStateCompat.STATE_NONE:
                        Timber.d("STATE_NONE");
                        view.setPlaying(false);
                        break;
                    case PlaybackStateCompat.STATE_ERROR:
                        Timber.d("STATE_ERROR");
                        stopHeartbeat();
                        view.setPlaying(false);
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        Timber.d("STATE_PAUSED");
                        // Pausing reports the switch with the current and last known positions,
                        // saves the bookmark and stops the heartbeat. STATE_PLAYING restarts the
                        // heartbeat when it directly follows the pause.
                        analytics.onMediaSwitch(metadata, sessionId, currentPosition(), getResumePosition());
                        saveBookmark();
                        progressTracker.stopTracking();
                        heartbeat.stopHeartbeatTimer();
                        view.onStarted();
                        view.setPlaying(false);
                        break;
                }
                // Recorded after the switch so the cases see the earlier state. A missing view
                // returns before this point, so that state is not recorded.
                previousState = playbackState;
            }

            @Override
            public void onTimelineChanged(Timeline timeline) {
                // Gives the tracker the new duration in milliseconds.
                progressTracker.setDuration(player.getDuration().toMillis());
            }

            @Override
            public void onRenderedFirstFrame() {
                // Also counts as a start; the two flags in trackPlaybackStart stop a second report
                // when STATE_PLAYING follows.
                trackPlaybackStart();
            }
        };

        // A session id must exist before the player and its callbacks can report.
        resetSessionId();
        player = new VideoPlayerBuilder()
                .context(context)
                .callback(callback)
                .httpClient(serviceLocator.createHttpClient(null))
                .appName(context.getString(StringResources.app_name))
                .build();
        // The Context is cast to LifecycleOwner to observe these values. A context that does not
        // implement it fails construction with a ClassCastException.
        player.positionLiveData.observe((LifecycleOwner) context, this::onPositionChanged);
        // liveEnabledData and drmEnabledData go to onPlaybackEnded and onAdBreakRequested, and
        // each acts only on true.
        player.liveEnabledData.observe((LifecycleOwner) context, this::onPlaybackEnded);
        player.drmEnabledData.observe((LifecycleOwner) context, this::onAdBreakRequested);
    }

    /**
     * Tears down in order. It reports the end of viewing if a start was tracked, then saves the
     * bookmark before the player is released. It then stops tracking, authorization and the
     * heartbeat, drops all Rx subscriptions, releases the player and turns StreamKeyMapper off.
     */
    private void releasePlayback() {
        Timber.d("deinitializePlayback");
        if (viewingDurationTracked) {
            analytics.onReady();
            viewingDurationTracked = false;
        }
        saveBookmark();
        progressTracker.stopTracking();
        authorizationManager.release();
        stopHeartbeat();
        disposeSubscriptions();
        player.release();
        StreamKeyMapper.setEnabled(false);
    }

    /**
     * Called by startDownload; the result becomes the offset passed to setVideo. For VOD with a
     * ZERO offset, the lookup blocks on the bookmark gateway.
     */
    private org.threeten.bp.Duration resolveStartPosition(VideoMetadata metadata, org.threeten.bp.Duration timeOffset) {
        if (metadata.isLive()) {
            // Live videos start without an offset
            return org.threeten.bp.Duration.ZERO;
        }

        String movieId = metadata.getId();
        String assetId = metadata.getGenRefId();

        // Only an org.threeten.bp.Duration.ZERO offset triggers a bookmark lookup. Any other offset is used as given.
        return timeOffset == org.threeten.bp.Duration.ZERO ? fetchResumePosition(movieId, assetId, metadata) : timeOffset;
    }

    /**
     * The player's last known position, or null when it reports -1.
     */
    private org.threeten.bp.Duration getResumePosition() {
        long lastKnownPosition = player.getLastPositionMs();
        return -1L == lastKnownPosition ? null : org.threeten.bp.Duration.ofMillis(lastKnownPosition);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void selectAudioTrack(int groupIndex, AudioLanguage audioLanguage) {
        this.player.setAudioTrack(groupIndex, audioLanguage);
    }

    public void setWatermarkToken(String watermarkToken) {
        this.player.setAuthToken(watermarkToken);
    }

    private String getWatermarkToken() {
        return player.getAuthToken();
    }

    /**
     * Runs from doFinally of the token request. Playback starts only when a non-empty token was
     * set, so a failed, empty or superseded request leaves it stopped.
     */
    private void initializePlaybackIfTokenReady() {
        if (getWatermarkToken() != null && !getWatermarkToken().isEmpty()) {
            initializePlayback();
        }
    }

    /**
     * Forwards every position value to the view; unlike the callbacks, it does not check for a
     * missing view.
     */
    private void onPositionChanged(Long position) {
        getView().onPositionChanged(position);
    }

    private void onPlaybackEnded(Boolean ended) {
        PlayerListener view = getView();

        if (ended) {
            view.onReset();
        }
    }

    private void onAdBreakRequested(Boolean needsLicense) {
        PlayerListener view = getView();

        if (needsLicense) {
            view.onStopped();
        }
    }

    /**
     * Does nothing during ads. The delay is sent once per initializePlayback; for example, a start
     * at 1000 reported at 3500 sends 2500 ms. The viewing start is sent once until releasePlayback
     * clears its flag.
     */
    private void trackPlaybackStart() {
        if (player.isAdPlaying()) return;

        Timber.d("Track playback start. playbackDelayedSent: %s, videoViewingDurationTracked: %s",
                playbackDelaySent, viewingDurationTracked);

        if (!playbackDelaySent) {
            playbackDelaySent = true;
            long elapsed = System.currentTimeMillis() - startTimeMillis;
            Timber.d("Track playback start. playbackDelay: %d", elapsed);

            analytics.onPlaybackStart(metadata, org.threeten.bp.Duration.ofMillis(elapsed), sessionId);
        } else {
            Timber.d("Not sending duplicate playback start delay");
        }

        if (!viewingDurationTracked) {
            analytics.onPlayStarted(metadata);
            viewingDurationTracked = true;
        }
    }

    /**
     * Counts a failure and restarts while fewer than three have been counted; otherwise it shows
     * the error and stops the heartbeat. Without special cases, counts 0, 1 and 2 each restart and
     * the fourth failure is shown. A missing view returns before the count changes.
     */
    private void handleError(Throwable failure) {
        if (failure instanceof ExoPlaybackException) {
            // A ConcurrencyException three causes down sets the count to three, so the error is
            // shown at once without a restart.
            if(failure.getCause()!= null && failure.getCause().getCause()!=null && failure.getCause().getCause().getCause()!=null && failure.getCause().getCause().getCause() instanceof ConcurrencyException){
                errorCount = 3;
            }
            analytics.onPlayerException(metadata, (ExoPlaybackException) failure, sessionId);

            // An HTTP 403 on a watermarked live stream adds 2 to the error count
            if (metadata != null && metadata.isLive() && settings.isWatermarkFlagrEnabled()) {
                // Example: from a count of 0, a 403 makes it 2, one restart raises it to 3, and
                // the next failure is shown; from a count of 1, the error is shown at once. Any
                // Throwable from this check is swallowed and leaves the count as it was.
                try {
                    if (((ExoPlaybackException) failure).errorCode == 2004L && ((ExoPlaybackException) failure).getSourceException().toString().contains("403")) {
                        errorCount = errorCount + 2;
                    }
                } catch (Throwable ee) {

                }
            }
        }


        PlayerListener view = getView();
        if (view == null) return;
        if (errorCount < 3) {
            errorCount++;
            // To restart, the player is reinitialized, then setMobileDataOverride with the
            // unchanged flag reruns showMetadata and the whole startup route.
            player.initializePlayer();
            setMobileDataOverride(mobileDataOverride);
        } else {
            view.showError(failure);
            stopHeartbeat();
        }
    }

    /**
     * Disposing each subscription and clearing its field lets the subscribe methods create new
     * ones later.
     */
    private void disposeSubscriptions() {
        disposeNetworkSubscription();
        disposeInteractionSubscription();
        disposeWatermarkSubscription();
    }

    private void disposeWatermarkSubscription() {
        if (watermarkDisposable != null) {
            watermarkDisposable.dispose();
            watermarkDisposable = null;
        }
    }

    private void disposeNetworkSubscription() {
        if (networkDisposable != null) {
            networkDisposable.dispose();
            networkDisposable = null;
        }
    }

    private void disposeInteractionSubscription() {
        if (interactionDisposable != null) {
            interactionDisposable.dispose();
            interactionDisposable = null;
        }
    }

    /**
     * The lifecycle stop handler releases the whole playback.
     */
    @Override
    public void showLoading() {
        Timber.d("onLifecycleStop");
        releasePlayback();
    }

    /**
     * Shows the token error and stops the heartbeat; with no view, nothing happens.
     */
    private void showWatermarkError(WatermarkTokenException t) {
        PlayerListener view = getView();
        if (view != null) {
            view.showError(t);
            stopHeartbeat();
        }
    }

    /**
     * The shared end of startup, reached from authorization success or directly for downloaded
     * content. It prepares the player, starts the heartbeat and reports media ready at the current
     * position. Streamed content also listens for network and inactivity events, and the subscribe
     * methods skip when a subscription already exists.
     */
    private void startPlaybackSession() {
        player.preparePlayer();
        heartbeat.startHeartbeat();
        analytics.onMediaReady(metadata, org.threeten.bp.Duration.ofMillis(player.getCurrentPosition()), sessionId, false, sessionListener);
        if (!metadata.isDownloaded()) {
            startListeningEvents();
        }
    }

    /**
     * The lifecycle start handler replays showMetadata for metadata set earlier by startDownload;
     * before that, nothing starts.
     */
    @Override
    public void hideControls() {
        Timber.d("onLifecycleStart");
        VideoMetadata videoMetadata = this.metadata;
        if (videoMetadata != null) {
            showMetadata(videoMetadata);
        }
    }

    /**
     * Startup after any token step. Failures here go to handleError, so an integrity status of 2
     * is retried through showMetadata until the count reaches three. Downloaded content starts at
     * once, without network checks.
     */
    public void initializePlayback() {
        Timber.d("initializePlayback");
        startTimeMillis = System.currentTimeMillis();
        playbackDelaySent = false;
        try {
            if (settings.getIntegrityStatus() == 2) {
                throw new PlayIntegrityException();
            }

            deviceId = deviceInfo.getDeviceId();
            player.setAdvertisingId(deviceId);
        } catch (Exception e) {
            handleError(e);
            return;
        }

        if (metadata.isDownloaded()) {
            startPlaybackSession();
        } else {
            startListeningEvents();
            // autoPaused is set before the check so a usable network takes the authorize branch. A
            // blocked mobile connection keeps it set until a later network event.
            autoPaused = true;
            onNetworkStateChanged(NetworkStateMonitor.getNetworkType(context));
        }
    }

    /**
     * Takes the current id from the shared holder; startDownload calls this again only when the
     * content id changes.
     */
    private void resetSessionId() {
        sessionId = SessionIdHolder.Companion.getSessionId();
    }

    /**
     * Clears the current token before disposing the previous request, so that request's doFinally,
     * which also runs on dispose, finds no token and starts nothing. The new request times out
     * after 6 seconds. Success with a non-empty token lets doFinally start playback, while an
     * error, a timeout or an empty token shows a WatermarkTokenException. An empty or null channel
     * tag shows the error without a request.
     */
    @SuppressLint("RxDefaultScheduler")
    public void requestWatermarkToken(String channelTag) {
        // A missing stored token is sent as an empty string.
        String existingCdnToken = Optional.ofNullable(settings.getStoredWatermarkToken()).orElse("");
        setWatermarkToken("");

        disposeWatermarkSubscription();
        if (channelTag != null && !channelTag.isEmpty()) {
            watermarkDisposable = watermarkRepository.fetchWatermarkToken(channelTag, existingCdnToken)
                    .timeout(6000, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doFinally(this::initializePlaybackIfTokenReady)
                    .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<WatermarkAccessToken>() {
                        @Override
                        public void onSuccess(WatermarkAccessToken token) {
                            setWatermarkToken(token.getAccess_token());
                            if (getWatermarkToken() == null || getWatermarkToken().isEmpty()) {
                                showWatermarkError(new WatermarkTokenException("CDN API returned an empty watermarkAccessToken, channelTag: " + channelTag));
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            setWatermarkToken("");
                            showWatermarkError(new WatermarkTokenException(t));
                            if (t instanceof TimeoutException) {
                                Timber.e("Watermark cdn API TimeoutException channel tag: %s, %s", channelTag, t.getMessage());
                            } else {
                                Timber.e("Watermark cdn API onError: %s", t.getMessage());
                            }
                        }
                    });
        } else {
            showWatermarkError(new WatermarkTokenException("channelTag is empty"));
        }
    }

    /**
     * The lifecycle resume handler passes the value saved by seekTo through settings to
     * setMaxVideoBitrate.
     */
    @Override
    public void showContent() {
        Timber.d("onLifecycleResume");
        player.setMaxVideoBitrate(settings.getResumePosition());
    }

    /**
     * Releases playback before the base class detaches the view.
     */
    @Override
    public void detachView() {
        Timber.d("detachView");
        releasePlayback();
        super.detachView();
    }

    /**
     * Chooses the startup route. hideControls, setMobileDataOverride and handleError retries all
     * come through here, and metadata must not be null.
     */
    @Override
    public void showMetadata(VideoMetadata metadata) {
        //If it's a live stream channel, check if WatermarkFlag is enabled
        if (
                metadata.isLive() &&
                        settings.isWatermarkFlagrEnabled()
        ) {
            requestWatermarkToken(metadata.getManItemIdExt());
            Timber.i("initiatePlaybackWithWatermark LiveTV : channel tag: %s, watermark flagr enabled : %s, isLive: %s", metadata.getManItemIdExt(), settings.isWatermarkFlagrEnabled(), metadata.isLive());
        } else {
            Timber.i("initialize VOD Playback : isLiveTV: %s", metadata.isLive());
            initializePlayback();
        }
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.player.setNeedsLicense(fullscreen);
    }

    private void startListeningEvents() {
        subscribeNetworkEvents();
        subscribeUserInteraction();
    }

    /**
     * Subscribes at most once until disposeSubscriptions clears the field. Each event is handled
     * on the main thread and ignored when there is no view.
     */
    private void subscribeNetworkEvents() {
        if (networkDisposable != null) {
            return;
        }

        networkDisposable = EventBus.getInstance().ofType(NetworkStateEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<NetworkStateEvent>() {
                    @Override
                    public void onNext(NetworkStateEvent connectionEvent) {
                        PlayerListener view = getView();
                        if (view == null) return;
                        onNetworkStateChanged(connectionEvent.getType());
                    }
                });
    }

    /**
     * Pauses on mobile data only when the user override and both mobile-data settings are off: it
     * marks autoPaused, stops the heartbeat, releases the player and notifies the view. Any other
     * state resumes only if autoPaused is set, by asking for authorization, whose success restarts
     * the session. Otherwise nothing changes, so repeated events do not reauthorize running
     * playback.
     */
    private void onNetworkStateChanged(int networkState) {
        Timber.d("Toggle network state. New network state: %s, override mobile data: %s, autopaused: %s",
                networkState, mobileDataOverride, autoPaused);
        PlayerListener view = getView();
        if (view == null) return;

        // network state 2 is a mobile data connection
        if (networkState == 2
                && !mobileDataOverride
                && !settings.isMobileDataAllowed()
                && !NetworkProvider.INSTANCE.getSettingsStore().isMobileDataDownloadEnabled()) {
            autoPaused = true;
            stopHeartbeat();
            player.release();
            view.onBuffering();
        } else if (autoPaused) {
            authorizationManager.authorize();
            autoPaused = false;
        }
    }

    /**
     * Releases playback after a stretch with no EmptyEvent on the bus. startWith starts the timer
     * at once, debounce emits only after timeoutMinutes of silence, and then the view's
     * onCompleted is called. toMinutes truncates, so 90 seconds gives 1 minute; anything under a
     * minute gives 0, which, like negative values, disables the timer.
     */
    private void subscribeUserInteraction() {
        long timeoutMinutes = settings.getLiveStreamTimeout().toMinutes();
        if (timeoutMinutes > 0 && interactionDisposable == null) {
            interactionDisposable = EventBus.getInstance().ofType(EmptyEvent.class)
                    .startWith(new EmptyEvent())
                    .debounce(timeoutMinutes, TimeUnit.MINUTES, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new LoggingRxObserver<EmptyEvent>() {
                        @Override
                        public void onNext(EmptyEvent emptyEvent) {
                            Timber.d("onUserInteractionEvent");
                            PlayerListener view = getView();
                            if (view == null) return;
                            releasePlayback();
                            view.onCompleted();
                        }
                    });
        }
    }

    private void stopHeartbeat() {
        heartbeat.stopHeartbeatTimer();
    }

    /**
     * Switches between playback modes 1 and 2 depending on whether the player state is 1. It then
     * updates the view and reports the chosen label to the tracking manager.
     */
    public void toggleZoom() {
        PlayerListener view = getView();
        if (view == null) return;

        if (player.getPlayerState() == 1) {
            player.setPlaybackMode(2);
            view.onPaused();

            ServiceLocator.getContainer().getTrackingManager()
                    .onPlayerMessage("", "Zoom Video", "Live TV");
        } else {
            player.setPlaybackMode(1);
            view.onReady();

            ServiceLocator.getContainer().getTrackingManager()
                    .onPlayerMessage("", "Fit Video", "Live TV");
        }
    }

    /**
     * Stores seconds under the content id, replacing any earlier entry.
     */
    public static void storeBookmark(VideoMetadata metadata, long currentPosition) {
        bookmarks.put(metadata.getId(), new Pair2<>(metadata.getGenRefId(), currentPosition));
    }

    /**
     * Returns the shared map itself, so changes made by callers reach every instance.
     */
    public static HashMap<String, Pair2<String, Long>> getBookmarks() {
        return bookmarks;
    }

    /**
     * Must run before showMetadata, which reads the metadata stored here. A new session id is
     * taken only when earlier metadata had a different id, so the first call keeps the
     * constructor's id. Resolving the start offset may block on the bookmark gateway.
     */
    @Override
    public void startDownload(VideoMetadata metadata, LegacyPlayerListener.QueryOptions sessionListener, org.threeten.bp.Duration timeOffset, List<StreamKey> keys) {
        this.sessionListener = sessionListener;
        timeOffset = resolveStartPosition(metadata, timeOffset);
        VideoMetadata savedMetadata = this.metadata;

        if (savedMetadata != null && !StringUtils.equalsNullSafe(savedMetadata.getId(), metadata.getId())) {
            resetSessionId();
        }

        this.metadata = metadata;

        player.setVideo(metadata, timeOffset, keys);
        progressTracker.setMetadata(metadata);
    }

    public void saveBookmark() {
        // Nothing is saved without metadata, for live streams, during ads, or before the player is
        // prepared.
        if (metadata == null || metadata.isLive() || player.isAdPlaying() || !player.prepared) {
            return;
        }

        long currentPosition = player.getCurrentPosition();
        // Whole seconds, truncated: 125900 ms becomes 125.
        long currentPositionInSeconds = currentPosition / 1000;

        Timber.d("saveBookmark, currentPositionInMs: %s", currentPosition);
        if (currentPosition < 0) {
            return;
        }

        // The watched check gets milliseconds, not seconds.
        countPlaybackIfWatched(currentPosition, player, settings, metadata);

        if (metadata.isDownloaded()) {
            // Downloaded content also keeps its position locally under the genRefId.
            bookmarkRepository.putLong(metadata.getGenRefId(), currentPositionInSeconds);
        }

        // A position of zero seconds schedules no sync.
        if (currentPositionInSeconds != 0) {
            WorkScheduler.Companion.scheduleBookmarkSync(metadata.getId(), metadata.getGenRefId(), currentPositionInSeconds);
        }

        // The shared map is updated only once the player has published a position.
        if (player.positionLiveData.getValue() != null) {
            storeBookmark(metadata, currentPositionInSeconds);
        }
    }

    /**
     * Marks content played the first time its progress passes 90 percent of the duration, then
     * adds one to the play count. For example, 3,300,000 ms of 3,600,000 is about 0.917, so it
     * counts. A zero or negative duration is skipped before dividing, and a played id is not
     * counted twice.
     */
    public static void countPlaybackIfWatched(double progress, VideoPlayer player, SettingsRepository settings, VideoMetadata metadata) {
        org.threeten.bp.Duration duration = player.getDuration();
        if (!duration.isNegative() && !duration.isZero()
                && ((progress / duration.toMillis()) > 0.9f)) {
            if (!settings.isPlayed(metadata.getId())) {
                settings.markPlayed(metadata.getId());

                settings.setPlayCount(settings.getPlayCount() + 1);

                Timber.d("playback count %d", settings.getPlayCount());
            }
        }
    }

    public static void clearBookmarks() {
        if (bookmarks != null && bookmarks.size() > 0) {
            bookmarks.clear();
        }
    }

    @Override
    public void onPlaybackStarted() {
        Timber.d("onLifecyclePause");
    }

    @Override
    public void hideLoading() {

    }

    /**
     * The ready flag is not read; any call prepares the player when one exists.
     */
    @Override
    public void setPlayWhenReady(boolean ready) {
        if (player != null) {
            player.preparePlayer();
        }
    }

    /**
     * Passes the position to setMaxVideoBitrate and saves it in settings, where showContent reads
     * it back on resume.
     */
    @Override
    public void seekTo(long positionInMillis) {
        player.setMaxVideoBitrate(positionInMillis);
        settings.saveResumePosition(positionInMillis);
    }

    @Override
    public void setAudioLanguage(AudioLanguage audioLanguage) {
        player.setAudioLanguage(audioLanguage);
    }

    /**
     * Stores the flag and reruns showMetadata, restarting the startup route with the new choice.
     * handleError calls this with the unchanged flag to restart.
     */
    @Override
    public void setMobileDataOverride(boolean override) {
        mobileDataOverride = override;
        showMetadata(metadata);
    }

    @Override
    public void onPlayFromUri(Uri uri, boolean playWhenReady, Bundle extras) {
    }

    @Override
    public void onPlayFromSearch(String query, boolean playWhenReady, Bundle extras) {

    }

    @Override
    public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras) {

    }

    @Override
    public boolean onMediaButtonEvent(Player keyEvent, String command, Bundle extras, ResultReceiver cb) {
        return false;
    }

    public org.threeten.bp.Duration fetchResumePosition(String movieId, String assetId, VideoMetadata metadata) {
        try {
            // Blocks the caller until the gateway emits. An empty source yields a fresh BookMark
            // for these ids. Any Throwable falls through to org.threeten.bp.Duration.ZERO, the value live playback
            // starts from.
            BookMark bookMark = repository.getConfig(movieId, assetId).blockingFirst(BookMark.create(movieId, assetId));
            return bookMark.resolvePosition(metadata.getTimestampDate());
        } catch (Throwable t) {
        }
        return org.threeten.bp.Duration.ZERO;
    }

    /**
     * Holds at most one periodic analytics subscription; startHeartbeat disposes any running one
     * first, so repeated starts never stack.
     */
    private class Heartbeat {
        io.reactivex.disposables.Disposable heartbeatSubscription;

        void startHeartbeat() {
            stopHeartbeatTimer();
            org.threeten.bp.Duration interval = NetworkProvider.INSTANCE.getSettingsStore().getHeartbeatInterval();
            Timber.d("startHeartbeat: %s", interval);
            // Ticks every interval seconds on the computation scheduler, the first tick after one
            // full interval, and reports on the main thread. An interval of 60 seconds gives
            // reports at 60, 120 and so on. getSeconds drops any sub-second part of the interval.
            heartbeatSubscription = io.reactivex.Observable.interval(interval.getSeconds(), interval.getSeconds(), TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                        // Here a -1 position becomes org.threeten.bp.Duration.ZERO, whereas the callback's helper
                        // returns null.
                        private org.threeten.bp.Duration currentPosition() {
                            long currentPositionMs = player.getCurrentPosition();
                            return currentPositionMs == -1L ? org.threeten.bp.Duration.ZERO : org.threeten.bp.Duration.ofMillis(currentPositionMs);
                        }

                        @Override
                        public void onNext(Long time) {
                            // VOD reports the current position and live reports the last known
                            // position instead; the other argument is null.
                            boolean live = metadata.isLive();
                            analytics.onMediaChanged(
                                    metadata,
                                    live ? null : currentPosition(),
                                    sessionId,
                                    live ? getResumePosition() : null,
                                    interval
                            );
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Timber.w(throwable, "This should not happen...");

                        }

                        @Override
                        public void onComplete() {
                            Timber.e("This should not happen...");
                        }
                    });
        }


        /**
         * Can be called repeatedly; without a running subscription, it only logs.
         */
        void stopHeartbeatTimer() {
            Timber.d("stopHeartbeat");
            if (heartbeatSubscription != null) {
                heartbeatSubscription.dispose();
                heartbeatSubscription = null;
            }
        }
    }
}
