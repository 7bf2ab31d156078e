/*
 * Plays one video at a time through an ExoPlayer instance and turns player events into playback
 * state, errors and resume bookmarks. setVideo stores the metadata and builds an intent holding
 * the video URI and DRM license URL. initializePlayer then reads that intent to build the DRM
 * session manager, track selector, load control and player, and loads the media items. As the
 * registered Player.Listener, the class receives errors, state changes, track changes and seeks,
 * and it keeps bookmarkPositionMs, seekPositionMs, bookmarkPending and bookmarkSynced up to date
 * so positions reach positionLiveData. The prepared flag together with resumePositionMs,
 * currentWindowIndex and playWhenReady decides whether a call rebuilds the player or only swaps
 * its media.
 */
package playback;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import base.AppFlags;
import app.base.StringUtils;

import com.bitmovin.analytics.BitmovinAnalyticsConfig;
import com.bitmovin.analytics.exoplayer.ExoPlayerCollector;
import com.seltetor.now.android.model.player.AudioLanguage;
import com.seltetor.now.android.pojos.rest.Video;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.common.WidevineLicenceDeviceLimitReachedException;
import com.seltetor.now.android.repository.common.WidevineLicenceException;
import com.seltetor.now.android.repository.common.WidevineLicenceRegionBlockedException;
import com.seltetor.now.android.repository.common.WidevineLicenceUserNotEntitledException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import com.seltetor.now.android.utils.SDPlaybackFallbackException;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import app.ads.MetadataFormatter;
import app.ads.Pair2;
import app.ads.SessionIdHolder;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import app.device3.DeviceInfoReporter;

import app.video.format.VideoFormatter;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import logging.TimberLogger;

import logging.InternalLogger;

import app.network2.NetworkProvider;

import app.res.StringResources;

import settings.SettingsRepository;

import okhttp3.OkHttpClient;

import org.threeten.bp.Duration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/**
 * Registered as a listener on the player it builds in initializePlayer, so the overridden
 * callbacks below react to events from that one player only.
 */
public class VideoPlayer implements Player.Listener {

	/**
	 * Shared by every instance; the constructor installs it as the process-wide default cookie
	 * handler, and ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that
	 * set them.
	 */
	private static final CookieManager cookieManager;
	private static final String TAG = "q";

	static {
		cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	/**
	 * Receives bookmark positions in ms from updateBookmark; LiveData.setValue must run on the
	 * main thread.
	 */
	public MutableLiveData<Long> positionLiveData = new MutableLiveData<>();
	/**
	 * Captured at construction from the constructing thread, and null if that thread has no
	 * looper; player messages that publish bookmarks are delivered on it.
	 */
	Looper playbackLooper = Looper.myLooper();
	/**
	 * Reads the volatile drmSessionDto at each call, so a session set later through
	 * setDrmSessionDto still reaches license requests built earlier.
	 */
	private DrmLicenseRequest.DrmSessionProvider drmSessionProvider = new DrmLicenseRequest.DrmSessionProvider() {
		@Override
		public DrmSessionDto getDrmSessionDto() {
			return drmSessionDto;
		}
	};
	/**
	 * When true, initializePlayer swaps in the newest media item on the existing player instead of
	 * loading the whole list and seeking, and prepareForIntent keeps the player alive;
	 * updateBookmark sets it.
	 */
	public Boolean prepared = false;
	/**
	 * Updated through postValue in setDrmEnabled, so any thread may write it.
	 */
	public MutableLiveData<Boolean> drmEnabledData = new MutableLiveData<>(false);
	public MutableLiveData<Boolean> liveEnabledData = new MutableLiveData<>(false);
	/**
	 * initializePlayer clears it at the start; being public, callers may read or set it.
	 */
	public boolean needsInitialize = false;
	private Context context;
	private ExoPlayer player;
	/**
	 * Applied only when initializePlayer creates a new player; resetState puts it back to true and
	 * setVideo overrides it from the metadata.
	 */
	private boolean playWhenReady;
	private OkHttpClient thirdPartyCallback;
	private List<StreamKey> streamKeys;
	private PlayerCallback playerCallback;
	/**
	 * Item index for the next start; INDEX_UNSET makes initializePlayer seek by position alone.
	 */
	private int currentWindowIndex = C.INDEX_UNSET;
	/**
	 * Start position in ms; C.TIME_UNSET means no stored position, and only values above zero
	 * cause a seek when no index is set.
	 */
	private long resumePositionMs = C.TIME_UNSET;
	private Intent intent;
	private Tracks trackGroups;
	private AudioManager audioManager;
	/**
	 * Stops requestAudioFocus from asking again while focus is already held.
	 */
	private boolean audioFocusHeld;
	/**
	 * Set on transient focus loss while playing; pausePlayback clears it, so only a pause caused
	 * by that loss is resumed on regain.
	 */
	private boolean resumeOnFocusGain;
	private boolean adPlaying = false;
	/**
	 * Gates error reporting in onPlayerError, the bookmark work in onTracksChanged and every
	 * publish in updateBookmark.
	 */
	private boolean playbackRequested = false;
	/**
	 * Set in onPositionDiscontinuity to the time left after a seek: the metadata timestamp in ms
	 * minus the new position.
	 */
	private Long seekPositionMs;
	private String authToken;

	/**
	 * Seek forward and back step for the player, 30 000 ms.
	 */
	private Duration skipDuration = Duration.ofSeconds(30L);
	private VideoMetadata metadata;
	private String sessionTag;
	private DataSource.Factory dataSourceFactory;
	/**
	 * Built only for downloaded items, by initCache; releaseCache frees it when the player is
	 * released.
	 */
	private SimpleCache cache = null;
	private DefaultTrackSelector trackSelector;
	private MediaSessionCompat mediaSession;
	private MediaSessionConnector mediaSessionConnector;
	private NetworkProvider appConfig;
	/**
	 * Length of media buffered ahead of the playhead, recomputed on each loading change.
	 */
	private Duration bufferedDuration = null;
	private long lastKnownPosition;
	private ExoPlayerCollector analyticsCollector;
	private ServiceContainer serviceContainer;
	private String advertisingId;
	/**
	 * Content position at which a player message publishes a bookmark; onTracksChanged derives it
	 * from the resume position or a percentage of the timestamp.
	 */
	private long bookmarkPositionMs = 0L;
	/**
	 * True after a seek lands inside the end gap; the next READY state then publishes the seek
	 * position instead of the end gap.
	 */
	private Boolean bookmarkPending = false;
	private SettingsRepository settings;
	/**
	 * Written by setDrmSessionDto and read by license requests through drmSessionProvider;
	 * volatile makes a new session visible across threads.
	 */
	private volatile DrmSessionDto drmSessionDto;
	/**
	 * User-agent string from Util.getUserAgent; sent by the OkHttp factory and by the offline
	 * upstream factory.
	 */
	private String cacheKey;
	private boolean needsLicense = false;
	/**
	 * The ExoMediaDrm acquired in createDrmSessionManager; kept so releaseDrmSessionManager can
	 * release it before a new one is acquired.
	 */
	private ExoMediaDrm drmSessionManager;

	private Boolean bookmarkSynced = false;
	/**
	 * Outlives each player: saveTrackSelectorState copies the selector's parameters before
	 * release, and initializePlayer gives them to a new selector.
	 */
	private DefaultTrackSelector.Parameters trackSelectionParameters;
	/**
	 * Media items for the player; while prepared, buildMediaSources appends to it and
	 * initializePlayer plays only the last entry.
	 */
	private List<MediaItem> mediaSources;

	/**
	 * The same instance must go to requestAudioFocus and abandonAudioFocus, because the
	 * AudioManager matches the request by listener.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int audioFocusChange) {
			// Each gain type restores full volume; play then calls requestAudioFocus, which
			// returns at once because audioFocusHeld is still true after a transient loss.
			switch (audioFocusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
					if (resumeOnFocusGain) {
						play();
					}
					// Focus regained: restore the full player volume.
					applyDuckVolume(false);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// Lower playback volume while another app briefly holds audio focus.
					applyDuckVolume(true);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// Pause playback after audio focus loss temporarily and restart playback
					// automatically when focus is regained again (change to AUDIOFOCUS_GAIN)
					if (player.getPlayWhenReady()) {
						pausePlayback();
						resumeOnFocusGain = true;
					}
					break;
				// Permanent loss: focus is given up and pausePlayback clears resumeOnFocusGain, so
				// a later gain does not restart playback.
				case AudioManager.AUDIOFOCUS_LOSS:
					abandonAudioFocus();
					pausePlayback();
					break;
			}
		}
	};

	/**
	 * Order matters: resetState runs before setVideo so setVideo can set the start position, and
	 * setVideo runs while prepared is false, so it only builds the intent and does not create the
	 * player.
	 */
	VideoPlayer(Context context,
				VideoMetadata metadata,
				PlayerCallback playerCallback,
				OkHttpClient thirdPartyCallback,
				String sessionTag,
				boolean playWhenReady,
				SettingsRepository settings,
				NetworkProvider appConfig,
				ServiceContainer serviceContainer) {
		this.context = context;
		this.sessionTag = sessionTag;
		this.thirdPartyCallback = thirdPartyCallback;
		this.playerCallback = playerCallback;
		this.appConfig = appConfig;
		this.settings = settings;
		this.serviceContainer = serviceContainer;
		// Util.getUserAgent combines sessionTag with the app version and Android release into one
		// user-agent string.
		this.cacheKey = Util.getUserAgent(context, sessionTag);

		this.playWhenReady = playWhenReady;
		resetState();

		// Installs the shared manager only when another handler is set, so building a second
		// player does not replace it.
		if (CookieHandler.getDefault() != cookieManager) {
			CookieHandler.setDefault(cookieManager);
		}

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Without metadata no intent is built; setVideo must run before initializePlayer, which
		// reads the stored intent.
		if (metadata != null) {
			setVideo(metadata, Duration.ZERO, Collections.emptyList());
		}
		// The starting bitrate cap comes from settings; initializePlayer hands these parameters to
		// each new track selector.
		trackSelectionParameters = new DefaultTrackSelector.Parameters.Builder(context).setMaxVideoBitrate((int) settings.getMaxBitrate()).build();
	}

	/**
	 * Three licence exception subtypes map to fixed strings; any other uses its cause's message,
	 * logged first, or the invalid-response string when there is no cause, and the result is
	 * inserted into the exo_error_licence format.
	 */
	private static String getWidevineErrorMessage(final Context context, final WidevineLicenceException exception) {
		String message;
		if (exception instanceof WidevineLicenceUserNotEntitledException) {
			message = context.getString(StringResources.exo_error_licence_user_not_entitled);
		} else if (exception instanceof WidevineLicenceDeviceLimitReachedException) {
			message = context.getString(StringResources.exo_error_licence_device_limit_reached);
		} else if (exception instanceof WidevineLicenceRegionBlockedException) {
			message = context.getString(StringResources.exo_error_licence_blocked_region);
		} else {
			Throwable originalMessage = exception.getCause();
			if (originalMessage != null) {
				TimberLogger.error("Widevine license error message %s", originalMessage.getMessage());
				TimberLogger.error("Widevine license error code %s", exception.getMessage());
				message = exception.getCause().getMessage();
			} else {
				message = context.getString(StringResources.exo_error_licence_invalid_response);
			}
		}
		return context.getString(StringResources.exo_error_licence, message);
	}

	/**
	 * Runs as a player message target when playback reaches the message position; it publishes the
	 * configured end gap in ms through updateBookmark, e.g. 15 s gives 15000.
	 */
	private void restoreBookmark(int eventTime, Object payload) throws ExoPlaybackException {
		long jumpToSafeDuration = settings.getBookmarkEndGapSeconds() * 1000L;
		updateBookmark(jumpToSafeDuration);
	}

	/**
	 * Matches by track index and format id; an index at or past the group length returns false,
	 * e.g. track 1 in a one-track group, so getTrackFormat is never called out of range.
	 */
	private static boolean isAudioLanguageMatch(final AudioLanguage audioLanguage,
												final Tracks.Group group) {
		if (audioLanguage.getTrack() >= group.length) return false;
		Format format = group.getTrackFormat(audioLanguage.getTrack());
		return Objects.equals(format.id, audioLanguage.getKey());
	}

	/**
	 * Same index-and-id test as isAudioLanguageMatch; setAudioTrack uses it.
	 */
	private static boolean matchesAudioLanguage(final AudioLanguage audioLanguage,
												final Tracks.Group group) {
		if (audioLanguage.getTrack() >= group.length) return false;
		Format formats = group.getTrackFormat(audioLanguage.getTrack());
		return Objects.equals(formats.id, audioLanguage.getKey());
	}

	/**
	 * Re-enables the audio type in case it was disabled, and setOverrideForType replaces any
	 * earlier audio override, so one language override is active at a time.
	 */
	private static void applyAudioLanguage(final DefaultTrackSelector.Parameters.Builder builder,
										   final AudioLanguage audioLanguage,
										   final Tracks.Group matchedGroup) {
		// The override selects the single track given by audioLanguage in the matched group.
		builder
				.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
				.setOverrideForType(new TrackSelectionOverride(
								   matchedGroup.getMediaTrackGroup(),
								   audioLanguage.getTrack()
						   )
				);
	}

	/**
	 * Logs at info level; showError, onPlayerError and initializePlayer send their messages
	 * through here.
	 */
	private void logError(final String message) {
		TimberLogger.info(message);
	}

	/**
	 * Clears the flag first so the next requestAudioFocus asks the system again.
	 */
	private void abandonAudioFocus() {
		TimberLogger.debug("abandonAudioFocus");
		audioFocusHeld = false;
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	/**
	 * Reports device info along with the session's streaming filter, or an empty filter when there
	 * is no session, then reports a new SDPlaybackFallbackException through a logger with
	 * reporting on; updateUriWithFilter calls it when the DRM stream is enabled.
	 */
	private void sendFallbackException() {
		try {
			String deviceId = serviceContainer.getAnalyticsClient().getDeviceId();
			DrmSessionDto drmSessionDto = StreamKeyMapper.getSession(false);
			String drmFilter = "";
			if (drmSessionDto != null) {
				drmFilter = drmSessionDto.getIrdetoControlDto().getStreamingFilter();
			}

			DeviceInfoReporter.INSTANCE.reportDeviceInfo(deviceId, drmFilter);

			final InternalLogger logger = new InternalLogger.Builder()
					.setTag(TAG)
					.setReportEnabled(true)
					.build();

			SDPlaybackFallbackException exception = new SDPlaybackFallbackException();
			logger.report("SDPlaybackFallbackException", exception);

		} catch (DeviceInfoServiceApi.DrmDeviceIdException | NoSuchAlgorithmException e) {
			TimberLogger.logException(e);

		}
	}

	/**
	 * Copies the playhead into the resume fields so the caller of onPlaybackError can restart from
	 * there; max(0) clamps a negative position to zero.
	 */
	private void saveState() {
		if (player != null) {
			playWhenReady = player.getPlayWhenReady();
			currentWindowIndex = player.getCurrentMediaItemIndex();
			resumePositionMs = Math.max(0, player.getCurrentPosition());
		}
	}

	/**
	 * Does nothing until playback is requested; otherwise it publishes the position, marks the
	 * bookmark synced, clears pending, and sets prepared, which makes later setVideo and
	 * initializePlayer calls reuse the player.
	 */
	private void updateBookmark(Long updateTime) {
		if (playbackRequested) {
			positionLiveData.setValue(updateTime);
			bookmarkSynced = true;
			bookmarkPending = false;
			prepared = true;
		}
	}

	/**
	 * Nulling the field after release makes a repeated call do nothing.
	 */
	private void releaseDrmSessionManager() {
		if (drmSessionManager != null) {
			drmSessionManager.release();
			drmSessionManager = null;
		}
	}

	/**
	 * Runs only when both the settings switch and the app flag allow it, and needs a built player
	 * to attach to. Live items use the subtitle and a cleaned description plus the live config;
	 * others use the genRefId and display title.
	 */
	private void attachAnalytics() {
		ServiceContainer container = ServiceLocator.getContainer();
		String sessionId = SessionIdHolder.Companion.getSessionId();
		NetworkProvider networkProvider = NetworkProvider.INSTANCE;

		if (networkProvider.getSettingsStore().isBitmovinLoggingEnabled() && AppFlags.analyticsEnabled) {
			BitmovinAnalyticsConfig analyticsConfig =
					new BitmovinAnalyticsConfig(ServiceLocator.getHelper().getAnalyticsKey());

			if (metadata.isLive()) {
				analyticsConfig.setVideoId(metadata.getSubtitle());
				analyticsConfig.setTitle(MetadataFormatter.getCleanDescription(metadata));
				analyticsConfig.setCustomData4("exoplayer_live_config:" + settings.getLiveConfig());
			} else {
				analyticsConfig.setVideoId(metadata.getGenRefId());
				analyticsConfig.setTitle(VideoFormatter.pickDisplayTitle(metadata));
			}

			analyticsConfig.setCustomData1(sessionId);
			// Keeps the version name up to its first '-', e.g. "4.2.0-beta" becomes "VERSION_NAME:
			// 4.2.0".
			analyticsConfig.setCustomData3("VERSION_NAME: " + networkProvider.getSettingsStore().getVersionName().split("-")[0]);
			analyticsConfig.setCustomData2(settings.getAnalyticsCustomData());
			analyticsConfig.setIsLive(metadata.isLive());
			analyticsConfig.setCustomUserId(container.getAnalyticsClient().getUserName());

			analyticsCollector = new ExoPlayerCollector(analyticsConfig, context);
			analyticsCollector.attachPlayer(player);
		}
	}

	/**
	 * A SimpleCache holds its folder until released, so releasing lets initCache build a new one
	 * on the same folder later.
	 */
	private void releaseCache() {
		if (cache == null) return;
		cache.release();
		cache = null;
	}

	private Uri appendLiveParams(Uri uri) {
		settings.refresh();
		boolean useIncludeQueryParam = settings.isIncludeQueryParamEnabled();
		encodeQueryBase64();
		String hdnts = getAuthToken();
		String uriString = "";

		try {
			uri.getQueryParameterNames().size();
			uriString = new URL(uri.toString()).toString();

			// Append the auth token (hdnts) only when the setting allows it
			if (!TextUtils.isEmpty(hdnts) && useIncludeQueryParam) {
				String queryDelimiter = "?";
				if (Uri.parse(uriString).getQueryParameterNames().size() >= 1) {
					queryDelimiter = "&";
				}

				String encodedToken = urlEncode(hdnts);
				// urlEncode returns its input when encoding fails, so this branch covers only an
				// empty result and then appends the raw token.
				if (TextUtils.isEmpty(encodedToken)) {
					uriString += queryDelimiter + "hdnts=" + hdnts;
				} else {
					uriString += queryDelimiter + "hdnts=" + encodedToken;
				}
			}

			final Uri returnUri = Uri.parse(uriString);

			// The query carries the auth token, so it is left out of the log
			TimberLogger.info("live ManifestRequestParam uri: %s",
					returnUri != null ? returnUri.buildUpon().clearQuery().build() : null);

			if(returnUri != null) {
				return returnUri;
			} else {
				return uri;
			}
		} catch (NullPointerException | MalformedURLException e) {
			TimberLogger.error("live ManifestRequestParam uri exception: %s", e.getMessage());
			return uri;
		}
	}

	/**
	 * Base64 with NO_WRAP, so there are no line breaks; a NullPointerException while building,
	 * such as a null query string from buildQueryString, is logged and null is returned.
	 */
	private String encodeQueryBase64() {
		try {
			byte[] data = buildQueryString().getBytes();
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (NullPointerException e) {
			TimberLogger.logException(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Analytics are detached before the player goes away; track parameters are saved for the next
	 * player, and preparePlayer copies playWhenReady, item index and position into the resume
	 * fields. Focus, DRM and cache are freed only after the player that used them is released.
	 */
	private void releasePlayer() {
		TimberLogger.debug("releasePlayer");

		if (analyticsCollector != null) {
			analyticsCollector.detachPlayer();
		}
		if (player != null) {
			saveTrackSelectorState();
			preparePlayer();
			player.release();
			player = null;
			mediaSources = null;
			trackSelector = null;
		}
		abandonAudioFocus();
		releaseDrmSessionManager();
		releaseCache();
	}

	/**
	 * Asks for full, lasting focus on the music stream; on denial playback is paused and the flag
	 * stays false, so the next play tries again.
	 */
	private void requestAudioFocus() {
		if (audioFocusHeld) {
			return;
		}
		int result = audioManager.requestAudioFocus(
				audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			pausePlayback();
			return;
		}
		audioFocusHeld = true;
	}

	/**
	 * Downloaded items read from the local cache; anything else goes through DefaultDataSource,
	 * which sends http(s) to the OkHttp factory and handles file, asset and content URIs itself.
	 */
	private DataSource.Factory createDataSourceFactory() {
		if (metadata != null && metadata.isDownloaded()) {
			return createOfflineDataSourceFactory();
		} else {
			TimberLogger.debug("Use DefaultDataSourceFactory");
			return new DefaultDataSource.Factory(context, createHttpDataSourceFactory());
		}
	}

	/**
	 * Releases the previous ExoMediaDrm before acquiring one for the scheme, which throws
	 * UnsupportedDrmException when the scheme is not available. AppManagedProvider leaves the app
	 * owning that instance, hence releaseDrmSessionManager. The licence callback gets
	 * detachAnalytics and deferBookmarkSync as hooks.
	 */
	private DefaultDrmSessionManager createDrmSessionManager(
			UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray,
			boolean multiSession, final DrmLicenseRequest.DrmSessionProvider drmSessionProvider)
			throws UnsupportedDrmException {
		DrmLicenseRequest drmCallback = new DrmLicenseRequest(licenseUrl, drmSessionProvider, metadata.isDownloaded(), this::detachAnalytics, this::deferBookmarkSync);
		releaseDrmSessionManager();
		drmSessionManager = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
		return new DefaultDrmSessionManager.Builder()
				.setUuidAndExoMediaDrmProvider(uuid, new ExoMediaDrm.AppManagedProvider(drmSessionManager))
				.setMultiSession(multiSession)
				.setKeyRequestParameters(null)
				.build(drmCallback);
	}

	/**
	 * The type comes from the extension when one is given, otherwise from the URI. DASH, e.g.
	 * "x.mpd", gets the stored stream keys; progressive, e.g. "x.mp4", becomes a plain item; HLS,
	 * e.g. "x.m3u8", SmoothStreaming and any other type throw.
	 */
	private MediaItem createMediaSource(Uri uri, String extension) {

		int type = TextUtils.isEmpty(extension)
				? Util.inferContentType(uri) : Util.inferContentTypeForExtension(extension);

		if (type == C.TYPE_SS) {
			throw new IllegalStateException("Unsupported type: " + type + ", uri: " + uri);
		}
		if (type == C.TYPE_DASH) {
			return new MediaItem.Builder()
					.setStreamKeys(streamKeys)
					.setUri(uri)
					.build();
		}
		if (type == C.TYPE_HLS) {
			throw new IllegalStateException("Unsupported type: " + type + ", uri: " + uri);
		}
		if (type == C.TYPE_OTHER) {
			return MediaItem.fromUri(uri);
		}

		throw new IllegalStateException("Unsupported type: " + type + ", uri: " + uri);
	}

	/**
	 * While prepared, the current player is kept. initCache needs metadata, which setVideo assigns
	 * before calling this.
	 */
	private void prepareForIntent(Intent intent) {
		// reset state
		if (!prepared) {
			releasePlayer();
		}

		resetState();
		initCache();
		this.intent = intent;
	}

	/**
	 * dcid depends on device DRM support, and t carries buildCustomData. The leading '?' is
	 * dropped and percent escapes are decoded, e.g. "?gdpr=1&gdpr_consent=0" becomes
	 * "gdpr=1&gdpr_consent=0"; null is returned only when UTF-8 is unsupported.
	 */
	private String buildQueryString() {
		Uri.Builder builder = new Uri.Builder()
				.appendQueryParameter("gdpr", settings.getGdpr())
				.appendQueryParameter("gdpr_consent", "0")
				.appendQueryParameter("gdpr_pd", "0")
				.appendQueryParameter("pid", serviceContainer.getAnalyticsClient().getUserName())
				.appendQueryParameter(
						"dcid",
						appConfig.getDeviceInfoService().isDrmSupported() ? "leanback_android" : "android"
				)
				.appendQueryParameter(
						"pf", "android_" + android.os.Build.VERSION.RELEASE
				)
				.appendQueryParameter("ifa", advertisingId)
				.appendQueryParameter("t", buildCustomData());

		String uriString = "";
		try {
			uriString = URLDecoder.decode(builder.build().toString().replaceFirst("[?]", ""), "UTF-8");
			return uriString;
		} catch (UnsupportedEncodingException e) {
			TimberLogger.logException(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Picks a message by error type; it may return null when the chosen exception has no message.
	 * For source errors the "" prefix turns a null message into the text "null".
	 */
	public static String getErrorMessage(ExoPlaybackException e, final Context context) {
		String errorString = null;
		if (e.type == ExoPlaybackException.TYPE_RENDERER) {
			Throwable cause = e.getRendererException();
			if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
				// Special case for decoder initialization failures.
				MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
						(MediaCodecRenderer.DecoderInitializationException) cause;
				// No codec name means no decoder was found, and the text tells a failed decoder
				// query apart from missing secure or plain decoders; a named codec means that
				// decoder failed to start.
				if (decoderInitializationException.codecInfo.name == null) {
					if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
						errorString = context.getString(StringResources.error_querying_decoders);
					} else if (decoderInitializationException.secureDecoderRequired) {
						errorString = context.getString(StringResources.error_no_secure_decoder,
								decoderInitializationException.mimeType);
					} else {
						errorString = context.getString(StringResources.error_no_decoder,
								decoderInitializationException.mimeType);
					}
				} else {
					errorString = context.getString(StringResources.error_instantiating_decoder,
							decoderInitializationException.codecInfo.name);
				}
			} else if (cause instanceof UnsupportedDrmException) {
				// Special case for UnsupportedDrmException
				errorString = context.getString(StringResources.error_drm_unsupported_scheme);
			} else if (cause instanceof DrmSession.DrmSessionException
					&& cause.getCause() instanceof WidevineLicenceException) {
				WidevineLicenceException widevineLicenceException =
						(WidevineLicenceException) cause.getCause();
				errorString = getWidevineErrorMessage(context, widevineLicenceException);
			} else {
				errorString = cause.getMessage();
			}
		} else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
			errorString = "" + e.getSourceException().getMessage();
		} else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
			errorString = e.getUnexpectedException().getMessage();
		} else {
			errorString = e.getMessage();
		}
		return errorString;
	}

	/**
	 * FileDataSource reads cached spans and the upstream factory serves the rest.
	 * FLAG_BLOCK_ON_CACHE waits when another reader holds a span, and the cache must already
	 * exist, which prepareForIntent ensures before setVideo calls this.
	 */
	private DataSource.Factory createOfflineDataSourceFactory() {
		TimberLogger.debug("Use offline DefaultDataSourceFactory");
		// Read from the offline cache, without writing back to it
		DefaultDataSourceFactory upstreamFactory =
				new DefaultDataSourceFactory(context, cacheKey);
		return new CacheDataSource.Factory()
				.setCacheReadDataSourceFactory(new FileDataSource.Factory())
				.setCache(cache)
				.setCacheWriteDataSinkFactory(() -> null)
				.setUpstreamDataSourceFactory(upstreamFactory)
				.setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)
				.setEventListener(null);
	}

	/**
	 * MODE_PLAYBACK with the key set id from getImageBytes makes sessions use the stored offline
	 * licence instead of requesting a new one; setMode must run before any session is acquired.
	 */
	private DefaultDrmSessionManager createOfflineDrmSessionManager(
			UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray,
			boolean multiSession, final DrmLicenseRequest.DrmSessionProvider drmSessionProvider)
			throws UnsupportedDrmException {
		DefaultDrmSessionManager drmSessionManager =
				createDrmSessionManager(
						uuid, licenseUrl, keyRequestPropertiesArray, multiSession, drmSessionProvider);
		drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, metadata.getImageBytes());
		return drmSessionManager;
	}

	/**
	 * Called as a hook from the licence request; posting to the main looper runs syncBookmark
	 * there whatever the caller's thread, and only for streamed VOD.
	 */
	private void deferBookmarkSync() {
		if (!metadata.isLive() && !metadata.isDownloaded()) {
			new Handler(Looper.getMainLooper()).post(this::syncBookmark);
		}
	}

	/**
	 * While prepared and holding a list, new items are appended. A live item uses only the first
	 * URI, with live parameters and filter; otherwise every URI is filtered and paired with the
	 * extension at the same index, so extensions must be at least as long as uris.
	 */
	private void buildMediaSources(Uri[] uris, String[] extensions) {
		if (!prepared || mediaSources == null) {
			mediaSources = new ArrayList<>(uris.length);
		}

		if (metadata != null && metadata.isLive()) {
			mediaSources.add(
					createMediaSource(appendLiveParams(updateUriWithFilter(uris[0])), extensions[0])
			);
		} else {
			for (int i = 0; i < uris.length; i++) {
				mediaSources.add(
						createMediaSource(updateUriWithFilter(uris[i]), extensions[i])
				);
			}
		}
	}

	/**
	 * Default start: play when ready, no item index and no position.
	 */
	private void resetState() {
		playWhenReady = true;
		currentWindowIndex = C.INDEX_UNSET;
		resumePositionMs = C.TIME_UNSET;
	}

	/**
	 * Returns early when a cache exists, so only one SimpleCache is open per folder; the folder
	 * path is the item's playback id.
	 */
	private void initCache() {
		if (metadata != null && metadata.isDownloaded()) {
			if (cache != null) {
				return;
			}

			NoOpCacheEvictor m = new NoOpCacheEvictor();
			cache = new SimpleCache(new File(metadata.getPlaybackId()), m);
		}
	}

	/**
	 * Builds a session only when none exists and a player is present; setVideo nulls the field to
	 * force a rebuild. FLAG_IMMUTABLE is required for PendingIntents on recent Android versions,
	 * and the token goes to the callback.
	 */
	private void createMediaSession() {
		if (mediaSession == null && player != null) {
			mediaSession = new MediaSessionCompat(context, sessionTag);
			mediaSession.setActive(true);
			PendingIntent mPendingIntent =
					PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			mediaSession.setSessionActivity(mPendingIntent);
			MediaSessionCompat.Token sessionToken = mediaSession.getSessionToken();
			if (playerCallback != null) {
				playerCallback.onMediaSessionTokenChanged(sessionToken);
			}
			mediaSessionConnector = new MediaSessionConnector(mediaSession);
			mediaSessionConnector.setPlayer(player);

			mediaSessionConnector.setQueueNavigator(
					new TimelineQueueNavigator(mediaSession) {
						@Override
						public MediaDescriptionCompat getMediaDescription(
								Player player, int windowIndex) {
							// Every queue window gets the current item's metadata, since this
							// player holds one video.
							MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
							builder
									.setMediaId(metadata.getId())
									.setTitle(Video.getVideoDisplayTitle(
											context,
											metadata.getSeriesTitle(),
											metadata.getTitle(),
											metadata.getSeasonNumber(),
											metadata.getEpisodeNumber()))
									.setSubtitle(metadata.getStudio())
									.setDescription(metadata.getDescription());
							String iconUrl = metadata.getCardImageUrl();
							if (!StringUtils.isEmpty(iconUrl)) {
								builder.setIconUri(Uri.parse(iconUrl));
							}
							return builder.build();
						}
					});
		}
	}

	/**
	 * Uses the injected OkHttp client, so its interceptors and settings apply to every segment and
	 * manifest request.
	 */
	private HttpDataSource.Factory createHttpDataSourceFactory() {
		return new OkHttpDataSource.Factory(thirdPartyCallback).setUserAgent(cacheKey);
	}

	/**
	 * Joins values with commas, e.g. "PR:1,PA:2,SC:3", and adds "AO:x" only when an audio-only
	 * value is set.
	 */
	private String buildCustomData() {
		String audioOnly = settings.getAudioOnly();
		List<String> customDataList = new ArrayList<>();
		customDataList.add("PR:" + settings.getPrValue());
		customDataList.add("PA:" + settings.getPaValue());
		customDataList.add("SC:" + settings.getScValue());
		if (!TextUtils.isEmpty(audioOnly)) {
			customDataList.add("AO:" + audioOnly);
		}
		return TextUtils.join(",", customDataList.toArray());
	}

	/**
	 * prepare() restarts loading after an error or from idle, then the playhead is copied into the
	 * resume fields as in saveState.
	 */
	public void preparePlayer() {
		if (player != null) {
			player.prepare();
			playWhenReady = player.getPlayWhenReady();
			currentWindowIndex = player.getCurrentMediaItemIndex();
			resumePositionMs = Math.max(0, player.getCurrentPosition());
		}
	}

	/**
	 * Keeps the live selector parameters so the next player built by initializePlayer starts with
	 * the same bitrate cap and audio override.
	 */
	private void saveTrackSelectorState() {
		if (trackSelector != null) {
			trackSelectionParameters = trackSelector.getParameters();
		}
	}

	/**
	 * Form encoding turns spaces into '+'; on failure the input comes back unchanged.
	 */
	private String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Passed to DrmLicenseRequest so the licence path can stop analytics reporting.
	 */
	private void detachAnalytics() {
		if (analyticsCollector != null) {
			analyticsCollector.detachPlayer();
		}
	}

	/**
	 * getCurrentPosition gives -1 without a player, so positions of zero or less return early. A
	 * non-empty genRefId schedules sync with whole seconds, e.g. 125 900 ms becomes 125.
	 */
	private void syncBookmark() {
		lastKnownPosition = getCurrentPosition();

		if (lastKnownPosition <= 0) {
			return;
		}

		if(!metadata.getGenRefId().isEmpty()) {
			long currentPosInSec = lastKnownPosition / 1000;

			TimberLogger.info("License fetched, Call to scheduleBookmarkSynWork posInSec: %s", currentPosInSec);
			WorkScheduler.Companion.scheduleBookmarkSync(metadata.getId(), metadata.getGenRefId(), currentPosInSec);
		}
	}

	/**
	 * Clears the resume flag even without a player; the transient-loss case sets it again only
	 * after this call.
	 */
	public void pausePlayback() {
		resumeOnFocusGain = false;
		if (player == null) return;

		player.setPlayWhenReady(false);
	}

	/**
	 * Focus is requested before the null check, so a call without a player still takes focus.
	 */
	public void play() {
		requestAudioFocus();

		if (player == null) return;

		player.setPlayWhenReady(true);
	}

	/**
	 * Clears playbackRequested, so errors and bookmark handling stay quiet for this source; the
	 * item is always wrapped as progressive, whatever its type.
	 */
	public void setSource(MediaItem mediaItem, long position, DataSource.Factory dataSourceFactory) {

		if (player == null) return;

		playbackRequested = false;

		boolean haveResumePosition = currentWindowIndex != C.INDEX_UNSET;

		if (haveResumePosition) {
			player.seekTo(currentWindowIndex, position);
		} else if (position > 0) {
			player.seekTo(position);
		}

		player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem));
		player.prepare();

		play();
	}

	/**
	 * Position and request flag are set before initializePlayer, which seeks to the position when
	 * the player is not prepared.
	 */
	public void resumeAt(long bookmarkPos) {
		resumePositionMs = bookmarkPos;
		playbackRequested = true;
		initializePlayer();
	}

	public Uri updateUriWithFilter(Uri uri) {
		if (!metadata.isDownloaded() && !isDrmStreamEnabled()) {
			DrmSessionDto drmSessionDto = StreamKeyMapper.getSession(false);

			try {
				int queryCount;

				queryCount = uri.getQueryParameterNames().size();
				String filter = drmSessionDto.getIrdetoControlDto().getStreamingFilter();
				if (TextUtils.isEmpty(filter)) {
					filter = "";
				} else if (queryCount > 0) {
					// The filter starts with '?', which becomes '&' when the uri already has a query
					StringBuilder builder = new StringBuilder(filter);
					builder.setCharAt(0, '&');
					filter = builder.toString();
				}

				Uri modUri = Uri.parse(new URL(uri.toString()) + filter);

				TimberLogger.info("updated video URI %s", modUri.toString());
				return modUri;
			} catch (MalformedURLException | NullPointerException e) {
				e.printStackTrace();
			}
		} else if (isDrmStreamEnabled()) {

			// With the DRM stream enabled, the fallback is reported and the URI is returned
			// unchanged.
			sendFallbackException();
		}

		return uri;
	}

	/**
	 * Applies the first track group whose indexed track id matches; with no match the parameters
	 * stay as they are.
	 */
	public void setAudioLanguage(final AudioLanguage newAudioLanguage) {
		if (newAudioLanguage != null && player != null && trackSelector != null && trackSelector.buildUponParameters() != null) {
			final DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
			final Optional<Tracks.Group> matchedContentAudioTrack =
					player
							.getCurrentTracks()
							.getGroups().stream()
							.filter(group -> isAudioLanguageMatch(newAudioLanguage, group))
							.findFirst();

			if (matchedContentAudioTrack.isPresent()) {
				applyAudioLanguage(
						builder,
						newAudioLanguage,
						matchedContentAudioTrack.get()
				);
				trackSelector.setParameters(builder.build());
			}
		}
	}

	/**
	 * Volatile write, read by the licence provider on whatever thread requests keys.
	 */
	public void setDrmSessionDto(DrmSessionDto drmSessionDto) {
		TimberLogger.debug("setDrmSessionDto: %s", drmSessionDto);
		this.drmSessionDto = drmSessionDto;
	}

	/**
	 * Ignored before a selector exists; the constructor's cap applies to the first player instead.
	 */
	public void setMaxVideoBitrate(long bitrate) {

		if (trackSelector != null && trackSelector.buildUponParameters() != null) {
			trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate((int) bitrate));
		}
	}

	/**
	 * Both entries are null when no player exists.
	 */
	public Pair2<Format, Format> getVideoFormats() {
		Format videoFormat = player != null ? player.getVideoFormat() : null;
		Format audioFormat = player != null ? player.getAudioFormat() : null;
		return new Pair2<>(videoFormat, audioFormat);
	}

	/**
	 * The bitrate cap and language override go out in one setParameters call, so tracks are
	 * reselected once.
	 */
	public void setAudioTrack(final int videoQuality, final AudioLanguage newAudioLanguage) {
		if (player != null && trackSelector != null && trackSelector.buildUponParameters() != null) {
			final DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();

			builder.setMaxVideoBitrate(videoQuality);

			if (newAudioLanguage != null) {
				player
						.getCurrentTracks()
						.getGroups().stream()
						.filter(group -> matchesAudioLanguage(newAudioLanguage, group))
						.findFirst()
						.ifPresent(group -> applyAudioLanguage(builder, newAudioLanguage, group));
			}

			trackSelector.setParameters(builder.build());
		}
	}

	/**
	 * Stream keys are kept only for downloaded items with a non-empty list. The intent's action
	 * and DRM extras are what initializePlayer reads. Each call replaces the media session, and
	 * the player is rebuilt right away only when prepared.
	 */
	public void setVideo(VideoMetadata metadata, Duration position, List<StreamKey> streamKeys) {
		TimberLogger.debug("setVideo : %s", metadata);
		this.metadata = metadata;

		if (metadata.isDownloaded() && Objects.nonNull(streamKeys) && !streamKeys.isEmpty()) {
			this.streamKeys = streamKeys;
		} else {
			this.streamKeys = Collections.emptyList();
		}

		// Construct intent param with metaData
		Intent videoIntent = new Intent();
		videoIntent.setData(Uri.parse(metadata.getVideoUrl()));
		/* drm related set intent data start */
		videoIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");
		videoIntent.putExtra("drm_scheme", "widevine");
		videoIntent.putExtra(
				"drm_license_url",
				DrmLicenseRequest.buildLicenseUrl(metadata.getManItemIdExt())
		);
		/* drm related set intent data end */
		prepareForIntent(videoIntent);
		// Built after prepareForIntent so initCache has created the cache the offline factory
		// needs.
		dataSourceFactory = createDataSourceFactory();
		// Live items keep the unset index and position, so the player starts at its default live
		// position.
		if (!this.metadata.isLive()) {
			resumePositionMs = position != null ? position.toMillis() : 0L;
			// Index 0 makes initializePlayer seek with seekTo(index, position).
			currentWindowIndex = 0;
		}

		// The old session is released and the connector detached before nulling, because
		// createMediaSession builds only when mediaSession is null.
		if (mediaSession != null) {
			mediaSession.release();
		}
		if (mediaSessionConnector != null) {
			mediaSessionConnector.setPlayer(null);
		}
		mediaSession = null;
		createMediaSession();

		if (metadata != null)
			playWhenReady = (metadata.isDownloaded() || metadata.isLive() || metadata.getId().equals("test vod id"));
		if (metadata != null && (metadata.isDownloaded() || metadata.isLive())) {
			playbackRequested = true;
		}

		// Any non-null metadata marks playback requested, which also covers the downloaded and
		// live case above.
		if (metadata != null) {
			playbackRequested = true;
		}

		bookmarkSynced = false;

		// While not prepared, the caller must run initializePlayer to load the new item.
		if (prepared) {
			initializePlayer();
		}
	}

	/**
	 * Duration.ZERO when there is no player or the duration is unknown.
	 */
	public Duration getDuration() {
		final Duration duration;

		if (player == null) {
			duration = Duration.ZERO;
		} else {
			final long playerDuration = player.getDuration();
			if (playerDuration == C.TIME_UNSET) {
				duration = Duration.ZERO;
			} else {
				duration = Duration.ofMillis(playerDuration);
			}
		}

		return duration;
	}

	public void setPlaybackMode(int mode) {
		if (player != null) player.setRepeatMode(mode);
	}

	/**
	 * -1 when there is no player or the duration is unknown, e.g. 600 000 ms long at 450 000 ms
	 * gives 150 000.
	 */
	public long getRemainingMs() {
		if (player == null) {
			return -1L;
		}
		final long durationMs = player.getDuration();
		if (durationMs == C.TIME_UNSET) {
			return -1L;
		}
		return (durationMs - player.getCurrentPosition());
	}

	@Override
	public void onIsLoadingChanged(boolean isLoading) {
		// E.g. buffered to 42 000 ms while at 30 000 ms gives 12 s; null without a player.
		bufferedDuration = player == null ? null : Duration.ofMillis(player.getBufferedPosition() - player.getCurrentPosition());
	}

	@Override
	@SuppressLint("StringFormatInvalid")
	public void onPlayerError(PlaybackException error) {
		// ExoPlayer reports its errors as ExoPlaybackException, so the cast holds for events from
		// the player.
		ExoPlaybackException e = (ExoPlaybackException) error;
		// Errors during ads, or before playback is requested, are ignored entirely.
		if (isAdPlaying() || !playbackRequested) {
			return;
		}
		String errorInfo = getErrorMessage(e, context);
		if (errorInfo != null) {
			logError(errorInfo);
		}
		// Falling behind the live window is handled here: seek to the default live position and
		// re-prepare without telling the callback.
		if (e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
			if (player != null) {
				player.seekToDefaultPosition();
				player.prepare();
				return;
			}
		}
		// The playhead is saved before the callback so a restart can resume there.
		saveState();
		playerCallback.onPlaybackError(e);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		TimberLogger.debug("playWhenReady [%s], playbackState [%s]", playWhenReady, playbackState);

		int playState;

		switch (playbackState) {
			case Player.STATE_READY:
				boolean playing = (player != null && player.getPlayWhenReady());
				playState = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;

				if (!metadata.isLive()) {
					if (bookmarkPending) {
						updateBookmark(seekPositionMs - 1000L);
					} else {
						if (player.getContentPosition() > bookmarkPositionMs && !bookmarkSynced && seekPositionMs > 2000L) {
							long jumpToSafeDuration = settings.getBookmarkEndGapSeconds() * 1000L;
							updateBookmark(jumpToSafeDuration);
						}
					}
				}
				break;
			case Player.STATE_BUFFERING:
				playState = PlaybackStateCompat.STATE_BUFFERING;
				break;
			case Player.STATE_ENDED:
				// An ending ad reports STATE_NONE rather than STOPPED.
				playState = !adPlaying ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_NONE;

				bookmarkPending = false;
				break;
			case Player.STATE_IDLE:
			default:
				playState = PlaybackStateCompat.STATE_NONE;
				break;
		}

		final int state = playState;
		// Within one second of the end of streamed content, e.g. 600 000 long at 599 400, the
		// report is delayed by 1 s through a Handler on this thread's looper.
		if ((player.getContentDuration() - player.getContentPosition()) <= 1000L && (metadata == null || !metadata.isDownloaded())) {
			new Handler().postDelayed(() -> notifyState(state), 1000L);
		} else {
			notifyState(state);
		}
	}

	@Override
	public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
		TimberLogger.info("onPositionDiscontinuity() - reason: %s, videoId: %s", reason, metadata.getId());
		if (player != null && player.getPlayerError() != null) {
			TimberLogger.info("onPositionDiscontinuity() ermessage: %s", player.getPlayerError().getMessage());
			preparePlayer();
		}
		seekPositionMs = metadata.getTimestampDate().toMillis() - newPosition.positionMs;
		// Minimum gap that skips skewed times for the bookmark
		if (seekPositionMs < (settings.getBookmarkEndGapSeconds() * 1000L) && seekPositionMs > 2000L) {
			// Seeks that leave 2 s or less are not treated as bookmark seeks, so the pending flag
			// stays clear.
			bookmarkPending = true;
		} else {
			bookmarkPending = false;
			// Outside the gap, a synced bookmark is scheduled again at bookmarkPositionMs on
			// playbackLooper and marked unsynced.
			if (bookmarkSynced) {
				player.createMessage((eventTime, payload) -> restoreBookmark(eventTime, payload))
						.setPosition(this.bookmarkPositionMs).setLooper(playbackLooper).send();
				bookmarkSynced = false;
			}
		}
	}

	@Override
	public void onRenderedFirstFrame() {
		if (player != null) {
			TimberLogger.debug("onRenderedFirstFrame, isAdPLaying: %s", player.isPlayingAd());
		}
		this.playerCallback.onRenderedFirstFrame();
	}

	@Override
	public void onTimelineChanged(Timeline timeline, int reason) {
		TimberLogger.debug("onTimelineChanged() called with: timeline %s, reason: %s", timeline, reason);
		playerCallback.onTimelineChanged(timeline);
	}

	@Override
	public void onTracksChanged(Tracks tracks) {
		TimberLogger.debug("onTracksChanged()");
		if (!metadata.isLive() && playbackRequested) {
			long minimumEndGap = settings.getBookmarkEndGapSeconds() * 1000L;
			// The resume position is stored in seconds and converted here, e.g. 120 becomes 120
			// 000 ms.
			long previousPosition =
					metadata.getResumePosition() != 0L ? metadata.getResumePosition() * 1000L : 0L;
			// The resume point is used only if it leaves at least the end gap before the end, e.g.
			// 120 000 + 30 000 ≤ 3 600 000.
			if (previousPosition > 0L
					&& metadata.getTimestampDate().toMillis() - (previousPosition + minimumEndGap) >= 0L) {
				this.bookmarkPositionMs = previousPosition;
			} else {
				// Dividing by 100 before scaling turns the setting into a percentage, e.g. 3 600
				// 000 / 100 × 90 = 3 240 000 ms.
				this.bookmarkPositionMs = (long) (Math.abs(metadata.getTimestampDate().toMillis() / 100L)
						* Double.valueOf(settings.getBookmarkPercentage()));
			}

			// Clamps into [gap, end − gap]: e.g. 3 600 000 long with a 30 000 gap and a 3 590 000
			// bookmark becomes 3 570 000; when end − gap is not above gap, the gap itself is used.
			if (this.bookmarkPositionMs < minimumEndGap
					|| metadata.getTimestampDate().toMillis() - this.bookmarkPositionMs
					<= minimumEndGap) {
				if (metadata.getTimestampDate().toMillis() - minimumEndGap > minimumEndGap) {
					this.bookmarkPositionMs = metadata.getTimestampDate().toMillis() - minimumEndGap;
				} else {
					this.bookmarkPositionMs = minimumEndGap;
				}
			}

			// The message publishes minimumEndGap, not the position, once playback reaches
			// bookmarkPositionMs.
			player.createMessage((eventTime, payload) -> restoreBookmarkLive(minimumEndGap, eventTime, payload))
					.setPosition(this.bookmarkPositionMs).setLooper(playbackLooper).send();
		}

		if (tracks != this.trackGroups) {
			MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
					trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
			if (mappedTrackInfo != null) {
				// UNSUPPORTED_TRACKS means tracks of that type exist but none can be played.
				if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
					showError(StringResources.error_unsupported_video);
				}
				if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
					showError(StringResources.error_unsupported_audio);
				}
			}
			this.trackGroups = tracks;
		}
	}

	@SuppressLint("StringFormatInvalid")
	public void initializePlayer() {
		TimberLogger.verbose("initializePlayer");
		initCache();
		Intent intent = this.intent;
		needsInitialize = false;
		Uri[] uris;
		String[] extensions;

		String action = intent.getAction();
		// Must match the action setVideo puts on the intent; any other action is logged and
		// nothing is loaded.
		if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
			uris = new Uri[]{intent.getData()};
			extensions = new String[]{intent.getStringExtra("extension")};
		} else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
			String[] uriStrings = intent.getStringArrayExtra("uri_list");
			uris = new Uri[uriStrings.length];
			for (int i = 0; i < uriStrings.length; i++) {
				uris[i] = Uri.parse(uriStrings[i]);
			}
			extensions = intent.getStringArrayExtra("extension_list");
			if (extensions == null) {
				// A missing extension list becomes nulls, so each type is inferred from its URI.
				extensions = new String[uriStrings.length];
			}
		} else {
			logError(context.getString(StringResources.unexpected_intent_action, action));
			return;
		}

		boolean newPlayer = player == null;

		MediaSource.Factory pMSFactory = null;
		DefaultDrmSessionManager mediaDrmSessionManager = null;

		if (newPlayer || prepared) {
			// Util.getDrmUuid maps a scheme name to its UUID; without the extra, no DRM manager is
			// built.
			UUID drmSchemeUuid = intent.hasExtra("drm_scheme") ? Util.getDrmUuid(intent.getStringExtra("drm_scheme")) : null;
			if (drmSchemeUuid != null) {
				final String drmLicenseUrl = intent.getStringExtra("drm_license_url");
				final String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
				final boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);
				UnsupportedDrmException unsupportedDrmException = null;
				int errorStringId = StringResources.error_drm_unknown;
				try {
					if (metadata.isDownloaded()) {
						mediaDrmSessionManager =
								createOfflineDrmSessionManager(
										drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession, drmSessionProvider);
					} else {
						mediaDrmSessionManager = createDrmSessionManager(
								drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession, drmSessionProvider);
					}
				} catch (UnsupportedDrmException e) {
					// Error will be propagated to playerCallback below.
					unsupportedDrmException = e;
					// The reason picks between the unsupported-scheme message and the generic DRM
					// one.
					errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
							? StringResources.error_drm_unsupported_scheme : StringResources.error_drm_unknown;
				}

				// Null only when the exception above was caught; the callback then gets a renderer
				// error and loading stops.
				if (mediaDrmSessionManager == null) {
					showError(errorStringId);
					playerCallback.onPlaybackError(
							ExoPlaybackException.createForRenderer(
									unsupportedDrmException, "ERROR_CODE_DRM_SCHEME_UNSUPPORTED",
									0, null, 2, false, 6001));
					return;
				}
			}

			String abrAlgorithm = intent.getStringExtra("abr_algorithm");
			ExoTrackSelection.Factory trackSelectionFactory;
			if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
				trackSelectionFactory = new AdaptiveTrackSelection.Factory();
			} else if ("random".equals(abrAlgorithm)) {
				trackSelectionFactory = new RandomTrackSelection.Factory();
			} else {
				// Anything besides null, "default" or "random" throws to the caller before the
				// player is built.
				throw new IllegalArgumentException("Unknown ABR algorithm");
			}

			DefaultRenderersFactory bandwidthMeter = new DefaultRenderersFactory(context);
			// Mode 0 is the library's extension-renderer-off mode, so only built-in renderers are
			// used.
			bandwidthMeter.setExtensionRendererMode(0);
			// An existing selector is reused so its current parameters stay in force.
			if (player == null || trackSelector == null) {
				trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
				trackSelector.setParameters(trackSelectionParameters);
			}

			DefaultDrmSessionManager finalMediaDrmSessionManager = mediaDrmSessionManager;

			// Every media item from this factory gets the same DRM manager; the live offset comes
			// from settings.
			pMSFactory = new DefaultMediaSourceFactory(dataSourceFactory)
					.setLiveTargetOffsetMs(settings.getLiveTargetOffset())
					.setDrmSessionManagerProvider(mediaItem -> finalMediaDrmSessionManager);

			trackGroups = null;

			// Buffer settings are stored as longs and cast to int here
			final int minBuffer = (int)settings.getMinBufferMs();
			final int maxBuffer = (int)settings.getMaxBufferMs();
			final int bufferForPlayback = (int)settings.getBufferForPlaybackMs();
			final int bufferForRebuffer = (int)settings.getBufferForPlaybackAfterRebufferMs();

			final DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
			final DefaultLoadControl loadControl = loadControlBuilder
					.setBufferDurationsMs(minBuffer, maxBuffer, bufferForPlayback, bufferForRebuffer)
					.setPrioritizeTimeOverSizeThresholds(appConfig.getSettingsStore().isExoplayerPrioritizeTimeEnabled()).build();

			// Create a player instance.
			if (player == null) {
				// Seek steps use skipDuration, and the starting playWhenReady is applied once
				// here.
				player =
						new ExoPlayer.Builder(context, bandwidthMeter)
								.setTrackSelector(trackSelector)
								.setMediaSourceFactory(pMSFactory)
								.setLoadControl(loadControl)
								.setSeekForwardIncrementMs((int) skipDuration.toMillis())
								.setSeekBackIncrementMs((int) skipDuration.toMillis())
								.build();
				player.addListener(this);
				player.setPlayWhenReady(playWhenReady);
				player.addAnalyticsListener(new EventLogger());
				// Forwards analytics events to playerCallback alongside the debug EventLogger.
				player.addAnalyticsListener(new PlayerEventForwarder(playerCallback));

				playerCallback.onPlayerCreated(player);
			}
		}

		buildMediaSources(uris, extensions);
		boolean haveStartPosition = currentWindowIndex != C.INDEX_UNSET;

		if (prepared) {
			// pMSFactory is always built on this path, because prepared also enters the setup
			// block; only the newest item is set as the source.
			if (!mediaSources.isEmpty()) {
				player.setMediaItem(mediaSources.get(mediaSources.size() - 1));
				player.setMediaSource(pMSFactory.createMediaSource(mediaSources.get(mediaSources.size() - 1)));
				player.prepare();

				createMediaSession();
				attachAnalytics();
			}
		} else {
			player.setMediaItems(mediaSources);
			player.prepare();
			createMediaSession();
			// Seeks after prepare: an index gives seekTo(index, position), e.g. (0, 120 000);
			// otherwise only positive positions move the playhead.
			if (haveStartPosition) {
				player.seekTo(currentWindowIndex, resumePositionMs);
			} else {
				if (resumePositionMs > 0) {
					player.seekTo(resumePositionMs);
				}
			}
			// Seeds the last position for streamed VOD so getLastPositionMs has a value before any
			// sync.
			if (metadata != null && !metadata.isLive() && !metadata.isDownloaded()) {
				lastKnownPosition = resumePositionMs;
			}
			play();
		}

		if (newPlayer) {
			attachAnalytics();
		}
	}

	/**
	 * The session is released before the player so its connector stops driving a player that is
	 * about to go.
	 */
	public void release() {
		if (mediaSession != null) {
			mediaSession.release();
			mediaSession = null;
		}
		if (mediaSessionConnector != null) {
			mediaSessionConnector.setPlayer(null);
		}
		releasePlayer();
	}

	// Reports the playback state to the callback
	private void notifyState(int playbackState) {
		this.playerCallback.onPlaybackStateChanged(playbackState);
	}

	/**
	 * Publishes availSeek, the end gap from onTracksChanged, rather than the current position.
	 */
	private void restoreBookmarkLive(long availSeek, int eventTime, Object payload) throws ExoPlaybackException {
		updateBookmark(availSeek);
	}

	/**
	 * Resolves the string and logs it; nothing is shown on screen.
	 */
	private void showError(int messageId) {
		logError(context.getString(messageId));
	}

	// Audio manager section START
	private void applyDuckVolume(boolean enabled) {
		// True sets volume 0, false restores full volume 1.
		player.setVolume(enabled ? 0f : 1f);
	}
	// Audio manager section END

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

	public void setNeedsLicense(Boolean needsLicense) {
		this.needsLicense = needsLicense;
	}

	public void setLiveEnabled(Boolean liveEnabled) {
		// postValue can be called from any thread; observers get the value on the main thread, and
		// quick successive posts may deliver only the last.
		liveEnabledData.postValue(liveEnabled);
	}

	public void setDrmEnabled(Boolean drmEnabled) {
		drmEnabledData.postValue(drmEnabled);
	}

	public void setAdPlaying(boolean adPlaying) {
		this.adPlaying = adPlaying;
	}

	public void enableDrmOffline() {
		// Sets static state in StreamKeyMapper, which isDrmStreamEnabled and updateUriWithFilter
		// then read.
		StreamKeyMapper.setDrmOfflineEnabled(true);
	}

	public long getCurrentPosition() {
		// -1 without a player; syncBookmark treats that as no position.
		return player != null ? player.getCurrentPosition() : -1L;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public ExoPlayer getPlayer() {
		return player;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	public long getResumePositionMs() {
		// May be C.TIME_UNSET, a large negative sentinel, when no start position is stored.
		return resumePositionMs;
	}

	public long getLastPositionMs() {
		return lastKnownPosition;
	}

	public int getPlayerState() {
		// STATE_IDLE when there is no player.
		return (player == null ? Player.STATE_IDLE : player.getPlaybackState());
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

	@Override
	public void onRepeatModeChanged(int repeatMode) {}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

	@Override
	public void onVideoSizeChanged(VideoSize videoSize) {
		// Passes width, height, unapplied rotation and pixel aspect ratio to the callback.
		playerCallback.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
	}

	public String getAuthToken() {
		return authToken;
	}

	public boolean isLive() {
		// False when no metadata is set.
		return metadata != null && metadata.isLive();
	}

	public boolean isAdPlaying() {
		return adPlaying;
	}

	public boolean isDrmStreamEnabled() {
		// Reads the same static state that enableDrmOffline and updateUriWithFilter use.
		return StreamKeyMapper.isDrmStreamEnabled();
	}

	public boolean isPlaybackRequested() {
		return playbackRequested;
	}
}
