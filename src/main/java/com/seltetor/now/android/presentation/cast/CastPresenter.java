/*
 * Drives Google Cast playback: it tracks the current cast session, fetches the account session id
 * and a DRM session for the asset, then loads the asset onto the receiver with custom data
 * carrying those tokens and tracking fields. loadRemoteMedia runs the fetch on the io scheduler,
 * hands the result to the main thread, and maps known failures to specific view screens. A session
 * listener, added by onResumeCastSessionManager and removed by onPauseCastSessionManager, keeps
 * the shared castSession field current and tells the view about connects and disconnects;
 * isConnected also refreshes that field. A load needs a session and a media client, otherwise the
 * result is dropped after the view is told the init finished. After a load, a one-shot media
 * client listener tells the view to start its cast player.
 */
package com.seltetor.now.android.presentation.cast;

import android.net.Uri;
import android.text.TextUtils;

import app.base.AppConstants;
import app.base.StringUtils;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.DrmRepository;
import app.playback3.PlayerListener;
import interop.RxInterop;
import settings.SettingsRepository;
import org.threeten.bp.Duration;

import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import analytics.player.TrackingSection;
import analytics.player.TrackingCategory;
import analytics.player.TrackingPayload;

import com.google.android.gms.cast.MediaLoadOptions;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import retry.HttpRetryFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CastPresenter extends BasePresenter<CastContract.View> implements CastContract.Presenter {
    /**
     * Key strings of the custom-data JSON attached to each load request; changing a value changes
     * the payload the receiver gets.
     */
    private static final String CAST_CUSTOM_DATA_JWT_DRM_ACCESS_TOKEN = "accessToken";
    private static final String CAST_CUSTOM_DATA_GENREF_ID = "GenRefId";
    private static final String CAST_CUSTOM_DATA_BASE36ID = "base36Id";
    private static final String CAST_CUSTOM_DATA_ASSET_ID = "assetId";
    /**
     * The env key is always sent with this value in the code below.
     */
    private static final String CAST_CUSTOM_DATA_ENVIRONMENT_PROD_VALUE = "prod";
    private static final String CAST_CUSTOM_DATA_ENVIRONMENT = "env";
    private static final String CAST_CUSTOM_DATA_TICKET = "Ticket";
    private static final String CAST_CUSTOM_DATA_PROFILE_ID = "ProfileId";
    private static final String CAST_CUSTOM_DATA_ASSET_INFO = "assetInfo";
    private static final String CAST_CUSTOM_DATA_DRM_SESSION_ID = "drmSessionId";
    private static final String CAST_CUSTOM_DATA_SESSION_ID = "SessionId";
    private static final String CAST_CUSTOM_DATA_ID_TOKEN = "idToken";
    private static final String CAST_CUSTOM_DATA_ID_TOKEN_PREF_KEY = "id_token";

    private final Scheduler uiScheduler;
    private final Scheduler ioScheduler;
    /**
     * Built once in the constructor so the same instance is added on resume and removed on pause;
     * a new instance would not match the one registered.
     */
    private SessionManagerListener<CastSession> sessionManagerListener;

    private CastContext castContext;
    private DrmRepository userInfoRepository;
    private AccountService loginRepository;
    /**
     * Holds the in-flight fetch from loadRemoteMedia so the next load can cancel it; null before
     * the first load and after unsubscribeWidevineCheck.
     */
    private Subscription widevineUrlCheckSubscription = null;
    /**
     * Shared session read by onSuccess; written by isConnected and by the session listener when a
     * session starts or resumes.
     */
    private CastSession castSession;

    /**
     * Looks up both repositories from the service container and fixes the schedulers to the main
     * thread for results and the io pool for network work.
     */
    public CastPresenter(CastContext castContext) {
        ServiceContainer serviceContainer = ServiceLocator.getContainer();
        loginRepository = serviceContainer.getAnalyticsClient();
        sessionManagerListener = new CastSessionManagerListener();
        this.castContext = castContext;
        this.userInfoRepository = serviceContainer.getSessionManager();

        uiScheduler = AndroidSchedulers.mainThread();
        ioScheduler = Schedulers.io();
    }

    /**
     * Also refreshes the castSession field as a side effect, so calling this before
     * loadRemoteMedia makes the load use the session current at that moment.
     */
    @Override
    public boolean isConnected() {
        castSession = castContext.getSessionManager().getCurrentCastSession();
        return (castSession != null) && castSession.isConnected();
    }

    /**
     * Fetches a fresh session id and DRM session, then loads the asset on the receiver at
     * startPosition with cdnToken applied to live manifests; the view is told the init completed
     * on both success and failure.
     */
    @Override
    public void loadRemoteMedia(Duration startPosition, final VideoMetadata videoMetadata, final PlayerListener.QueryOptions queryOptions, final String cdnToken) {
        try {
            getView();
        } catch (Exception exception) {
            Timber.e(exception, "loadRemoteMedia getView is null");
        }

        // Cancelling the earlier fetch first keeps two overlapping loads from both reaching
        // onSuccess and sending two load requests.
        unsubscribeWidevineCheck();

        // Read once per load; the profile id itself is read later, when the result arrives.
        final SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();

        // The subscription goes to addSubscription and also into the field, so it can be cancelled
        // either through the base presenter or by the next load.
        addSubscription(
                widevineUrlCheckSubscription = Single.defer(() ->
                        RxInterop.toV1Single(loginRepository.getSessionId()).flatMap(sessionId -> {
                            // A downloaded video asks for a "download" DRM session, anything else
                            // for "streaming".
                            String assetType = videoMetadata.isDownloaded()
                                    ? "download"
                                    : "streaming";

                            // Pairs the DRM session with the session id from the outer step so
                            // onSuccess gets both in one value.
                            return userInfoRepository.fetchDrmSessionForAsset(assetType)
                                    .subscribeOn(ioScheduler)
                                    .map(drmSessionDto -> new CastResponse(drmSessionDto, sessionId));
                        }))
                        .retryWhen(new HttpRetryFunction(loginRepository))
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(new SingleSubscriber<CastResponse>() {
                            // Runs on the main thread because of observeOn; it only reports, it
                            // does not retry, as retries already happened in retryWhen.
                            @Override
                            public void onError(Throwable error) {
                                Timber.e(error, "onError");
                                if (getView() != null) {
                                    getView().onCastInitCompleted();

                                    // Order matters only for readability since the types are
                                    // distinct; both connect-id and eligibility failures share one
                                    // account-status screen, and any unmatched error falls through
                                    // to the generic showError.
                                    if (error instanceof CountryBlockedException) {
                                        getView().showCountryBlocked();
                                    } else if (error instanceof DeviceRegistrationLimitReachedException) {
                                        getView().showDeviceLimitReached();
                                    } else if (error instanceof DeviceDeregistrationLimitReachedException) {
                                        getView().showDeregistrationLimitReached();
                                    } else if (error instanceof MissingConnectIdException || error instanceof UserNotEligibileException) {
                                        getView().showAccountStatusNotValid();
                                    } else if (error instanceof DeviceRegisteredToAnotherUserException) {
                                        getView().showDeviceRegisteredToAnotherUser();
                                    } else {
                                        getView().showError(error);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(CastResponse castResponse) {
                                // The init is marked complete before the session checks, so the
                                // view leaves its waiting state even when nothing is loaded.
                                if (getView() != null) {
                                    getView().onCastInitCompleted();
                                }

                                // A null session here means neither isConnected nor a start or
                                // resume event set one; nothing is loaded or tracked.
                                if (castSession == null) {
                                    Timber.d("CastSession null - not casting");
                                    return;
                                }

                                final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

                                if (remoteMediaClient == null) {
                                    Timber.d("RemoteMediaClient null - not casting");
                                    return;
                                }
                                // Added before load so the first status update after this request
                                // triggers startCastPlayer; each successful load adds its own
                                // listener.
                                remoteMediaClient.addListener(new RemoteMediaClientListener(remoteMediaClient));

                                // Live items use the duration string as the payload's first value
                                // and VOD items use the id; that value is then sent as the asset
                                // id.
                                TrackingPayload trackingPayload = getAssetInfo(videoMetadata);

                                JSONObject customData = new JSONObject();
                                try {
                                    customData.put(CAST_CUSTOM_DATA_SESSION_ID, castResponse.sessionId);
                                    customData.put(CAST_CUSTOM_DATA_ID_TOKEN, "");
                                    // The DRM access token is the session string inside the DRM
                                    // session's control object.
                                    customData.put(CAST_CUSTOM_DATA_JWT_DRM_ACCESS_TOKEN, castResponse.drmSessionDto.getIrdetoControlDto().getSession());
                                    customData.put(CAST_CUSTOM_DATA_ASSET_ID, trackingPayload.getEventName());
                                    customData.put(CAST_CUSTOM_DATA_ENVIRONMENT, CAST_CUSTOM_DATA_ENVIRONMENT_PROD_VALUE);
                                    // The base36Id key is only present when this app flag is on;
                                    // otherwise the receiver gets no such key.
                                    if (AppConstants.isEnabled){
                                        customData.put(CAST_CUSTOM_DATA_BASE36ID, trackingPayload.getCategory());
                                    }
                                    customData.put(CAST_CUSTOM_DATA_PROFILE_ID, settingsRepository.getProfileId());
                                    customData.put(CAST_CUSTOM_DATA_GENREF_ID, trackingPayload.getAction());
                                    // The tracking params map is nested as its own JSON object
                                    // under assetInfo.
                                    customData.put(CAST_CUSTOM_DATA_ASSET_INFO, new JSONObject(trackingPayload.getParams()));
                                } catch (JSONException exception) {
                                    Timber.e(exception);
                                }
                                MediaInfo mediaInfo = getMediaInfo(videoMetadata, cdnToken);
                                // The session id is sent twice: as load credentials and inside the
                                // custom data.
                                MediaLoadOptions.Builder startOptionsBuilder = new MediaLoadOptions.Builder().setAutoplay(true)
                                        .setCredentials(castResponse.sessionId)
                                        .setCustomData(customData);

                                // Live streams start at the live edge, so no start position is set
                                if (mediaInfo.getStreamType() != 2) {
                                    startOptionsBuilder.setPlayPosition(
                                            startPosition.toMillis()
                                    );
                                }
                                // Load is asynchronous; the outcome shows up through
                                // RemoteMediaClientListener rather than here.
                                remoteMediaClient.load(mediaInfo, startOptionsBuilder.build());

                                // Each load reports media-ready with a fresh random id, using the
                                // same start position passed to the receiver.
                                ServiceLocator.getContainer().getTrackingManager().onMediaReady(videoMetadata, startPosition, UUID.randomUUID().toString(), true, queryOptions);
                            }
                        }));
    }

    /**
     * Must be paired with onResumeCastSessionManager; while removed, session start and end events
     * are missed and castSession is not updated by them.
     */
    @Override
    public void onPauseCastSessionManager() {
        castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    @Override
    public void onResumeCastSessionManager() {
        castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    /**
     * Clearing the field after unsubscribing keeps a second call from unsubscribing again.
     */
    private void unsubscribeWidevineCheck() {
        if (widevineUrlCheckSubscription != null) {
            widevineUrlCheckSubscription.unsubscribe();
            widevineUrlCheckSubscription = null;
        }
    }

    /**
     * Arguments are the live-or-VOD first value, the account user name, the GenRef id and the
     * tracking dictionary built below.
     */
    private TrackingPayload getAssetInfo(VideoMetadata videoMetadata) {
        return new TrackingPayload(videoMetadata.isLive()
                ? String.valueOf(videoMetadata.getDuration())
                : videoMetadata.getId(),
                loginRepository.getUserName(),
                videoMetadata.getGenRefId(),
                buildBaseMediaTrackingDictionary(videoMetadata)
        );
    }

    /**
     * Builds tracking keys that differ by item kind: live items get channel name, number, live
     * category and section, VOD items get titles, GenRef id and catch-up section.
     */
    private HashMap buildBaseMediaTrackingDictionary(VideoMetadata videoMetadata) {
        HashMap hashMap = new HashMap();

        if (videoMetadata.isLive()) {
            hashMap.put("dstv.channel.name", videoMetadata.getTitle());
            hashMap.put("dstv.channel.number", videoMetadata.getDuration());

            hashMap.put("dstv.category", TrackingCategory.CAST_LIVE.getValue());
            hashMap.put("dstv.section", TrackingSection.LIVETV.getValue());
            hashMap.put("videoType", TrackingCategory.CAST_LIVE.getValue());
        } else {
            String title;
            // The title key prefers the series title and falls back to the item title when the
            // series title is empty, e.g. a movie with no series title reports its own title
            // twice.
            if (StringUtils.isEmpty(videoMetadata.getSeriesTitle())) {
                title = videoMetadata.getTitle();
            } else {
                title = videoMetadata.getSeriesTitle();
            }
            hashMap.put("dstv.video.title", title);
            hashMap.put("dstv.video.programtitle", videoMetadata.getTitle());
            hashMap.put("dstv.video.genrefid", videoMetadata.getGenRefId());
            hashMap.put("dstv.section", TrackingSection.CATCHUP.getValue());
            hashMap.put("videoType", TrackingCategory.CAST_VOD.getValue());

            // Zero is treated as absent, so season 0 or episode 0 is left out instead of sent as
            // 0.
            if (videoMetadata.getSeasonNumber() != 0) {
                hashMap.put("dstv.video.season", videoMetadata.getSeasonNumber());
            }
            if (videoMetadata.getEpisodeNumber() != 0) {
                hashMap.put("dstv.video.episode", videoMetadata.getEpisodeNumber());
            }
        }

        return hashMap;
    }

    /**
     * Picks the metadata type, title keys and stream settings from the live flag and whether a
     * series id exists; only live URLs get the token appended.
     */
    private MediaInfo getMediaInfo(VideoMetadata videoMetadata, String dynamicToken) {
        final boolean isLive = videoMetadata.isLive();
        boolean isMovie = StringUtils.isEmpty(videoMetadata.getSeriesId());
        String contentURL = videoMetadata.getVideoUrl();
        int mediaMetaDataType;
        MediaMetadata video;

        // Live items and items with an empty series id get the movie metadata type, and all
        // others get the TV-show type.
        if (isLive || isMovie) {
            mediaMetaDataType = MediaMetadata.MEDIA_TYPE_MOVIE;
        } else {
            mediaMetaDataType = MediaMetadata.MEDIA_TYPE_TV_SHOW;
        }
        video = new MediaMetadata(mediaMetaDataType);
        // An image is added only for a non-empty card URL, so the metadata may carry no image at
        // all.
        if (!StringUtils.isEmpty(videoMetadata.getCardImageUrl())) {
            video.addImage(new WebImage(Uri.parse(videoMetadata.getCardImageUrl())));
        }
        if (isLive) {
            video.putString(MediaMetadata.KEY_TITLE, videoMetadata.getTitle());
            // Append the watermark token to the manifest URL of live channels when a token is given
            if (!TextUtils.isEmpty(dynamicToken)) {
                contentURL = appendManifestForLiveTvWatermarkCastFeature(contentURL, dynamicToken);
            }
        } else {
            if (isMovie) {
                video.putString(MediaMetadata.KEY_TITLE, videoMetadata.getTitle());
            } else {
                // For episodes the series-title key carries getTitle and the title key carries
                // getSeriesTitle, with season and episode numbers cast to int.
                video.putString(MediaMetadata.KEY_SERIES_TITLE, videoMetadata.getTitle());
                video.putString(MediaMetadata.KEY_TITLE, videoMetadata.getSeriesTitle());
                video.putInt(MediaMetadata.KEY_EPISODE_NUMBER, (int) videoMetadata.getEpisodeNumber());
                video.putInt(MediaMetadata.KEY_SEASON_NUMBER, (int) videoMetadata.getSeasonNumber());
            }
        }

        // Live items get stream duration -1 and the live stream type; VOD items use the timestamp
        // date in milliseconds as the duration.
        return new MediaInfo.Builder(contentURL)
                .setStreamType(isLive ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setStreamDuration(isLive ? -1 : videoMetadata.getTimestampDate().toMillis())
                .setContentType("videos/mp4")
                .setMetadata(video)
                .build();
    }

    /**
     * Appends an hdnts query parameter holding the URL-encoded token; a manifest URL without a
     * query gets "?hdnts=", one that already has any query parameter gets "&hdnts=".
     */
    private String appendManifestForLiveTvWatermarkCastFeature(String dDsdUrl, String dynamicToken) {
        String cdnToken = getURLEncodedWatermarkAccessToken(dynamicToken);
        String seperateSymbol = "?";
        Uri mDynamicManifestUri = Uri.parse(dDsdUrl);
        Set<String> playbackURLParams = mDynamicManifestUri.getQueryParameterNames();

        // Example: a URL ending in ".mpd" has no query names and keeps "?", while one ending in
        // ".mpd?a=1" has one name and switches to "&".
        if (playbackURLParams.size() >= 1) {
            seperateSymbol = "&";
        }
        // The raw token is used only if encoding produced an empty string.
        if (!TextUtils.isEmpty(cdnToken)) {
            dDsdUrl += seperateSymbol + "hdnts=" + cdnToken;
        } else {
            dDsdUrl += seperateSymbol + "hdnts=" + dynamicToken;
        }
        return dDsdUrl;

    }

    /**
     * Encodes with form rules, so a token "x=y z" becomes "x%3Dy+z"; if UTF-8 were reported
     * unsupported the token is returned unencoded.
     */
    private String getURLEncodedWatermarkAccessToken(String watermarkAccessToken) {
        try {
            return URLEncoder.encode(watermarkAccessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return watermarkAccessToken;
        }
    }

    /**
     * Maps session start and resume to a connected state and end, start failure and resume failure
     * to disconnected; the transitional starting, ending, resuming and suspended callbacks do
     * nothing.
     */
    private class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            onApplicationConnected(castSession);
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            onApplicationConnected(castSession);
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {
            onApplicationDisconnected();
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
        }

        @Override
        public void onSessionResuming(CastSession castSession, String sessionId) {
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {
        }

        /**
         * The session is stored in the outer field before the view is notified, so a load started
         * from that callback already sees it.
         */
        private void onApplicationConnected(CastSession castSession) {
            CastPresenter.this.castSession = castSession;

            if (getView() != null) {
                getView().onApplicationConnected(castSession);
            }
        }

        private void onApplicationDisconnected() {
            if (getView() != null) {
                getView().onApplicationDisconnected();
            }
        }
    }

    /**
     * One-shot listener for a single load request: the first status update detaches it, so later
     * updates never start the cast player again.
     */
    private class RemoteMediaClientListener implements RemoteMediaClient.Listener {
        private RemoteMediaClient remoteMediaClient;

        RemoteMediaClientListener(RemoteMediaClient remoteMediaClient) {
            super();
            this.remoteMediaClient = remoteMediaClient;
        }

        @Override
        public void onStatusUpdated() {
            // Only the first status update matters: detach and start the cast player
            remoteMediaClient.removeListener(this);
            if (getView() != null) {
                getView().startCastPlayer();
            }
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    }

    /**
     * Carries the DRM session and the session id from the fetch chain into onSuccess as one value.
     */
    private class CastResponse {
        DrmSessionDto drmSessionDto;
        String sessionId;

        CastResponse(DrmSessionDto drmSessionDto, String sessionId) {
            this.drmSessionDto = drmSessionDto;
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            return "CastResponse{" +
                    "drmSessionDto=" + drmSessionDto +
                    ", sessionId='" + sessionId + '\'' +
                    '}';
        }
    }
}
