/*
 * Converts player and screen callbacks into Segment analytics calls: screen events for page views
 * and track events for actions, playback and errors. Each handler builds a fresh Properties map
 * and fills in its own keys. It then adds the shared device and profile keys through addDeviceInfo
 * and addProfileId, and sends only when the static shouldLog flag is set. The Analytics client is
 * assigned only in onBack, so that callback must run before any handler sends, or the analytics
 * field is still null. Playback handlers describe the stream through addPlaybackPosition and
 * addPlaybackDetails, and several error handlers first return when the settings store has tracking
 * disabled.
 */
package analytics.player;

import android.content.Context;
import android.text.TextUtils;

import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItemMetaData;
import com.seltetor.now.android.model.flagr.FlagrConfigItem;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.EditorialMetaItem;
import com.seltetor.now.android.pojos.EditorialTrackingInfoItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoCategorisationItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.player.dto.PlayerVideoMetaData;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.segment.analytics.Analytics;
import com.segment.analytics.AnalyticsContext;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import app.ads.MetadataFormatter;
import app.base.StringUtils;
import app.content.Download;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.PlayerListener;
import app.video.format.VideoFormatter;
import player.PlaybackErrorMapper;
import shortcut.MenuEntry;
import logging.TimberLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.Duration;


import static app.base.AppConstants.shouldLog;

/**
 * The only state is the two device labels fixed in the constructor and the client set by onBack.
 * Every other value, such as profile id, login state or session id, is read from NetworkProvider
 * or ServiceLocator when an event fires, so events always carry the values current at that moment.
 */
public class SegmentTracker implements PlayerListener {

    /**
     * Used by onBack to build the Analytics client and by the error handlers to turn exceptions
     * into user-facing messages through PlaybackErrorMapper.
     */
    private final Context context;
    /**
     * Either "Leanback" or "Mobile"; addDeviceInfo sends it as device_portfolio on every event.
     */
    String platform;
    /**
     * One of "Set-top", "Tablet" or "Phone"; addDeviceInfo sends it as device on every event.
     */
    String deviceType;

    /**
     * Stays null until onBack runs, and every handler that sends dereferences it when shouldLog is
     * true.
     */
    Analytics analytics;

    /**
     * Reads the device kind once, so a later change in what the settings store reports for tablet
     * or leanback does not reach the two labels.
     */
    public SegmentTracker(Context context) {
        this.context = context;

        boolean isLeanback = NetworkProvider.INSTANCE.getDeviceInfoService().isLeanback();
        platform = isLeanback ? "Leanback" : "Mobile";
        // Leanback takes priority over the tablet setting. A leanback device gives "Set-top"
        // whatever isTablet returns; otherwise a tablet gives "Tablet" and anything else gives
        // "Phone".
        deviceType = isLeanback ? "Set-top" : NetworkProvider.INSTANCE.getSettingsStore().isTablet() ? "Tablet" : "Phone";
    }

    /**
     * Reads the profile id from the settings store on every call instead of caching it, so events
     * sent after a profile switch carry the new id.
     */
    private void addProfileId(Properties properties) {
        String profileId = NetworkProvider.INSTANCE.getSettingsStore().getProfileId();
        properties.put("profile_id", profileId);
    }

    /**
     * Maps the four QueryOptions values onto the four content_discovery keys: profile id to
     * referrer, device id to section, country code to category and language code to action. Each
     * key is written only when its value is non-empty, so a missing value leaves the key out
     * instead of sending a blank. options is dereferenced without a check, so callers must pass a
     * non-null instance.
     */
    private void addContentDiscovery(QueryOptions options, Properties properties) {
        String profileId = options.getProfileId();
        if (!StringUtils.isEmpty(profileId)) {
            properties.put("content_discovery_referrer", profileId);
        }
        String deviceId = options.getDeviceId();
        if (!StringUtils.isEmpty(deviceId)) {
            properties.put("content_discovery_section", deviceId);
        }
        String countryCode = options.getCountryCode();
        if (!StringUtils.isEmpty(countryCode)) {
            properties.put("content_discovery_category", countryCode);
        }
        String languageCode = options.getLanguageCode();
        if (!StringUtils.isEmpty(languageCode)) {
            properties.put("content_discovery_action", languageCode);
        }
    }

    /**
     * Writes the same three device keys for every event. Handlers call it after most of their own
     * puts, so it decides the final value of device, device_detail and device_portfolio.
     */
    private void addDeviceInfo(Properties properties) {
        properties.put("device", deviceType);
        properties.put("device_detail", "Android");
        properties.put("device_portfolio", platform);
    }

    /**
     * Identifies the stream by channel id when live and by genRefId otherwise, then sets the
     * position. Example: on-demand with middle of 90 seconds gives asset_id and position 90000. A
     * live stream gives channel_id, position 0, and timeshift in milliseconds only when
     * lastLiveTime is non-null.
     */
    private void addPlaybackPosition(VideoMetadata metadata, Properties properties,
                                     String playId, Duration middle, Duration lastLiveTime) {
        properties.put("play_id", playId);
        final boolean isLive = metadata.isLive();
        properties.put("livestream", isLive);
        if (isLive) {
            properties.put("channel_id", metadata.getChannelId());
            if (lastLiveTime != null) {
                properties.put("timeshift", lastLiveTime.toMillis());
            }
        } else {
            properties.put("asset_id", metadata.getGenRefId());
        }

        // For live streams the position is fixed at 0. For on-demand, a null middle leaves
        // position out entirely rather than sending 0.
        if (isLive) {
            properties.put("position", 0);
        } else {
            if (middle != null) {
                properties.put("position", middle.toMillis());
            }
        }
    }

    /**
     * Sends a screen event that carries the screen argument as section, along with the login
     * state, the product label and the shared keys.
     */
    @Override
    public void onWarning(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", screen);
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Channels", pageProperties);
        }
    }

    /**
     * Sends a fixed track event with a platform key and the shared device and profile keys. The
     * screen argument is not part of the payload.
     */
    @Override
    public void onRemove(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("platform", "Android");
        pageProperties.put("device", NetworkProvider.INSTANCE.getDeviceInfoService().isLeanback() ? "Leanback" : NetworkProvider.INSTANCE.getSettingsStore().isTablet() ? "Tablet" : "Mobile");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.track("User Signed In", pageProperties);
        }
    }

    /**
     * The caller's action string becomes the event name. eventName, buttonName and label go into
     * title, button_text and screen.
     */
    @Override
    public void onDeepLink(String eventName, String buttonName, String label, String action) {
        final Properties pageProperties = new Properties();
        pageProperties.put("title", eventName);
        pageProperties.put("button_text", buttonName);
        pageProperties.put("screen", label);
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.track(action, pageProperties);
        }
    }

    /**
     * Picks titles by what is present. With both items, the program title is asset_title and the
     * video title is asset_episode_title. With only a video, its title is asset_title. With a null
     * video, no video_id or title keys are sent at all. The label is written as the content
     * discovery referrer without an emptiness check.
     */
    @Override
    public void onProgramVideoSelected(ProgramItem programItem, VideoItem videoItem, String label) {
        Properties properties = new Properties();
        properties.put("section", "Default");
        properties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        properties.put("product", "Vistaplay");
        properties.put("content_discovery_referrer", label);
        if (videoItem != null) {
            properties.put("video_id", videoItem.getGenRefId());

            if (programItem != null) {
                properties.put("asset_title", programItem.getTitle());
                properties.put("asset_episode_title", videoItem.getTitle());
            } else {
                properties.put("asset_title", videoItem.getTitle());
            }
        }

        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.screen("Video Detail", properties);
        }
    }

    /**
     * Sends a screen event with the section always "Default", whatever screen is passed.
     */
    @Override
    public void onSearch(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Showmax", pageProperties);
        }
    }

    /**
     * Uses the screen name as section, falling back to "Default" when StringUtils.isEmpty reports
     * it empty.
     */
    @Override
    public void onSectionOpen(String screen) {
        Properties pageProperties = new Properties();
        pageProperties.put("section", StringUtils.isEmpty(screen) ? "Default" : screen);
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Live TV", pageProperties);
        }
    }

    /**
     * target is sent as asset_id, with overlayName as title and buttonText as button_text.
     */
    @Override
    public void onLinked(String overlayName, String buttonText, String target) {
        Properties properties = new Properties();
        properties.put("asset_id", target);
        properties.put("button_text", buttonText);
        properties.put("title", overlayName);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Download Cancelled", properties);
        }
    }

    /**
     * Same keys as onLinked, plus type sent as download_quality.
     */
    @Override
    public void onLoadComplete(String overlayName, String buttonText, String target, String type) {
        Properties properties = new Properties();
        properties.put("asset_id", target);
        properties.put("button_text", buttonText);
        properties.put("title", overlayName);
        properties.put("download_quality", type);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Download Started", properties);
        }
    }

    /**
     * A settings change is sent as a screen call. The three settings keys are written after the
     * shared keys, but no names overlap, so the order does not change the payload.
     */
    @Override
    public void onAuthRequest(String overlayId, String buttonId) {
        Properties pageProperties = new Properties();
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);
        pageProperties.put("settings_name", overlayId);
        pageProperties.put("settings_section", "Playback & Data Usage");
        pageProperties.put("action", buttonId);


        if (shouldLog) {
            analytics.screen("User Settings Updated", pageProperties);
        }
    }


    /**
     * Maps the throwable to a MenuEntry whose name and label become error_message and
     * error_reason, and adds the signed-in user name.
     */
    @Override
    public void onFailure(Throwable error) {
        // Checked before any work, so with tracking disabled the error is not even mapped and
        // nothing is sent, whatever shouldLog says.
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;

        Properties properties = new Properties();
        MenuEntry errorModel = PlaybackErrorMapper.toErrorModel(context, error);
        properties.put("error_message", errorModel.getName());
        properties.put("error_reason", errorModel.getLabel());
        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        // addDeviceInfo writes device_portfolio again from the same field, so the final value is
        // platform either way.
        properties.put("device_portfolio", platform);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Message Displayed to Customer", properties);
        }
    }

    /**
     * Fixed "Default" section screen event; the screen argument is not read.
     */
    @Override
    public void onSubtitleChanged(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("TV Guide", pageProperties);
        }
    }

    /**
     * Fixed "Default" section screen event; the screen argument is not read.
     */
    @Override
    public void onReminderSet(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Kids", pageProperties);
        }
    }

    /**
     * Each flag key becomes a property holding its value, so a repeated key keeps the last value
     * in list order. A null list sends only the shared keys and user_id. Because device, profile
     * and user keys are written after the loop, a flag whose key matches one of them is replaced.
     */
    @Override
    public void onFlagrConfigs(List<FlagrConfigItem> flags) {
        Properties properties = new Properties();
        if (flags != null) {
            for (FlagrConfigItem flag : flags) {
                properties.put(flag.getFlagKey(), flag.getFlagValue());
            }
        }

        addDeviceInfo(properties);
        addProfileId(properties);

        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());

        if (shouldLog) {
            analytics.track("Remote Config Loaded", properties);
        }
    }

    /**
     * Fixed "Default" section screen event; the screen argument is not read.
     */
    @Override
    public void onRetry(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Downloads", pageProperties);
        }
    }

    /**
     * Carries only the shared device and profile keys.
     */
    @Override
    public void onMobileTvOtp() {
        final Properties pageProperties = new Properties();
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.track("mobile_tv_otp", pageProperties);
        }
    }

    /**
     * Uses the screen name as section, falling back to "Default" when it is empty.
     */
    @Override
    public void onClose(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", StringUtils.isEmpty(screen) ? "Default" : screen);
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Profile", pageProperties);
        }
    }

    /**
     * Fixed "Default" section screen event; the screen argument is not read.
     */
    @Override
    public void onScreenOpen(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Home", pageProperties);
        }
    }

    /**
     * Adds the profile key before the device keys. Their names do not overlap, so the payload is
     * the same as in the handlers that use the reverse order.
     */
    @Override
    public void onPlayerMessage(String overlayName, String buttonText, String pageName) {
        final Properties pageProperties = new Properties();
        pageProperties.put("title", overlayName);
        pageProperties.put("button_text", buttonText);
        pageProperties.put("screen", pageName);
        addProfileId(pageProperties);
        addDeviceInfo(pageProperties);

        if (shouldLog) {
            analytics.track("Button Clicked", pageProperties);
        }
    }

    /**
     * Sends the same event name and tracking gate as onFailure, but the caller supplies the
     * message and reason directly instead of mapping an exception.
     */
    @Override
    public void onSettingChanged(String label, String action) {
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;

        Properties properties = new Properties();
        properties.put("error_message", label);
        properties.put("error_reason", action);
        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        properties.put("device_portfolio", platform);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Message Displayed to Customer", properties);
        }
    }

    /**
     * The referrer is added only when screen is non-empty. The section stays "Default".
     */
    @Override
    public void onNotify(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);
        if (!StringUtils.isEmpty(screen)) {
            pageProperties.put("content_discovery_referrer", screen);
        }

        if (shouldLog) {
            analytics.screen("My List", pageProperties);
        }
    }

    /**
     * Sends the user name, the caller's error text as error_msg, a fixed refresh endpoint and the
     * shared keys. label and action are not written.
     */
    @Override
    public void onEvent(String label, String action, String error) {
        Properties properties = new Properties();
        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        properties.put("error_msg", error);
        properties.put("refresh_url", "https://streaming.example/connect/connect-authtoken/v2/accesstoken/refresh");
        addProfileId(properties);
        addDeviceInfo(properties);

        if (shouldLog) {
            analytics.track("Login Required After Refresh", properties);
        }
    }

    /**
     * Fixed "Default" section screen event; the screen argument is not read.
     */
    @Override
    public void onTrackChanged(String screen) {
        Properties sectionProperties = new Properties();
        sectionProperties.put("section", "Default");
        sectionProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        sectionProperties.put("product", "Vistaplay");
        addDeviceInfo(sectionProperties);
        addProfileId(sectionProperties);

        if (shouldLog) {
            analytics.screen("Settings", sectionProperties);
        }
    }

    /**
     * Creates the Analytics client from the settings store's write key with application lifecycle
     * events enabled. It installs the client as the process-wide singleton before reading it back,
     * so Analytics.with returns this client rather than a default one. This is the only place the
     * analytics field is set.
     */
    @Override
    public void onBack() {
        Analytics client = new Analytics.Builder(context, NetworkProvider.INSTANCE.getSettingsStore().getWriteKey())
                .trackApplicationLifecycleEvents()
                .build();

        Analytics.setSingletonInstance(client);
        analytics = Analytics.with(context.getApplicationContext());

        // Mirrors shouldLog in the client's opt-out state, so with logging off the client also
        // drops events, on top of the per-handler shouldLog checks.
        if (shouldLog) {
            client.optOut(false);
        } else {
            client.optOut(true);
        }
    }

    /**
     * The properties are logged at debug level before the shouldLog check, so the log line appears
     * even when nothing is sent.
     */
    @Override
    public void onUrlOpen(String buttonName) {
        final Properties pageProperties = new Properties();
        pageProperties.put("button_name", buttonName);
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        TimberLogger.debug("trackMenuButtonName: %s", pageProperties);
        if (shouldLog) {
            analytics.track("Menu Button Tapped", pageProperties);
        }
    }

    /**
     * title is written only when overlayName is non-empty; TextUtils.isEmpty treats both null and
     * "" as empty. buttonText is sent under overlay_name.
     */
    @Override
    public void onNavigate(String overlayName, String buttonText) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(overlayName)) {
            properties.put("title", overlayName);
        }
        properties.put("overlay_name", buttonText);
        addProfileId(properties);
        addDeviceInfo(properties);

        if (shouldLog) {
            analytics.track("Notification Overlay Displayed", properties);
        }
    }

    /**
     * The search term is sent as given, with no emptiness check, and logged at verbose level
     * before the gate.
     */
    @Override
    public void onBannerClick(String searchTerm) {
        final Properties pageProperties = new Properties();
        pageProperties.put("search_query_term", searchTerm);
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        TimberLogger.verbose("trackSearch: %s", pageProperties);
        if (shouldLog) {
            analytics.track("Searched", pageProperties);
        }
    }

    /**
     * Uses the screen name as section, falling back to "Default" when it is empty.
     */
    @Override
    public void onMessageShown(String screen) {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", StringUtils.isEmpty(screen) ? "Default" : screen);
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Catch Up", pageProperties);
        }
    }

    /**
     * Sends only the asset id and the shared keys.
     */
    @Override
    public void onPinCancelled(String target) {
        Properties properties = new Properties();
        properties.put("asset_id", target);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Download Completed", properties);
        }
    }

    /**
     * Sends only the asset id and the shared keys.
     */
    @Override
    public void onPinEntered(String target) {
        Properties properties = new Properties();
        properties.put("asset_id", target);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Download Expired", properties);
        }
    }

    /**
     * Fixed "Default" section screen event with no arguments.
     */
    @Override
    public void onRefresh() {
        final Properties pageProperties = new Properties();
        pageProperties.put("section", "Default");
        pageProperties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        pageProperties.put("product", "Vistaplay");
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        if (shouldLog) {
            analytics.screen("Log into TV", pageProperties);
        }
    }

    /**
     * Three-argument overload with a fixed event name; label is sent as overlay_name.
     */
    @Override
    public void onDeepLink(String overlayName, String buttonText, String label) {
        Properties properties = new Properties();
        properties.put("title", overlayName);
        properties.put("button_text", buttonText);
        properties.put("overlay_name", label);
        addProfileId(properties);
        addDeviceInfo(properties);

        if (shouldLog) {
            analytics.track("Notification Overlay Button Clicked", properties);
        }
    }

    /**
     * overlayValue is sent as asset_id and the boolean as watched, with the overlay title and
     * button text.
     */
    @Override
    public void onAccountEvent(String overlayName, String buttonText, String overlayValue, boolean buttonValue) {
        Properties properties = new Properties();
        properties.put("asset_id", overlayValue);
        properties.put("button_text", buttonText);
        properties.put("title", overlayName);
        properties.put("watched", buttonValue);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Download Deleted", properties);
        }
    }

    /**
     * Sends the caller's reason and the shared keys, logging the payload at debug level first.
     */
    @Override
    public void onUpdate(String errorReason) {
        final Properties pageProperties = new Properties();
        pageProperties.put("error_reason", errorReason);
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        TimberLogger.debug("trackSearchError: %s", pageProperties);
        if (shouldLog) {
            analytics.track("Error on page Search", pageProperties);
        }
    }

    /**
     * Fills the playback attributes shared by start events, branching on whether the stream is
     * live. It writes no position, session or device keys, so a caller can set those before or
     * after without conflict. It does write play_id, livestream, asset_id and asset_title, which
     * replace any earlier values under those names.
     */
    void addPlaybackDetails(VideoMetadata metadata,
                            Properties propertyDictionary,
                            String playId,
                            boolean isCastSession) {
        // identifiers
        propertyDictionary.put("play_id", playId);

        // Scheduled here means the same as live: the value comes straight from metadata.isLive().
        final boolean isScheduled = metadata.isLive();
        propertyDictionary.put("livestream", isScheduled);

        // playback attrs
        propertyDictionary.put("video_player", "ExoPlayerLib/2.18.4");

        // Live streams are reported as "Live" and everything else as "SVOD"; trailer and
        // full_screen are fixed values.
        propertyDictionary.put("usage", isScheduled ? "Live" : "SVOD");
        propertyDictionary.put("trailer", false);
        // Reads the stored quality on each call; when none is stored, getVideoQualityTitle returns
        // an empty string.
        propertyDictionary.put("quality", getVideoQualityTitle());
        propertyDictionary.put("full_screen", true);

        final boolean isDownloaded = metadata.isDownloaded();
        propertyDictionary.put("downloaded", isDownloaded);

        propertyDictionary.put("cast", isCastSession);
        // cast_device is added only for cast sessions, so non-cast events carry cast false and no
        // device name.
        if (isCastSession) propertyDictionary.put("cast_device", "Cast");

        // content attrs
        if (isScheduled) {
            propertyDictionary.put("channel_name", MetadataFormatter.getCleanDescription(metadata));
            propertyDictionary.put("channel_number", metadata.getChannelNumber());
            propertyDictionary.put("channel_category", metadata.getCategory());
            propertyDictionary.put("channel_tag", metadata.getChannelId());
            propertyDictionary.put("channel_id", metadata.getChannelId());
            propertyDictionary.put("asset_id", metadata.getId());
            // Prefers the series title and falls back to the plain title when the series title is
            // null or empty. Example: series title "" and title "News" give asset_title "News".
            final String title = metadata.getSeriesTitle();
            propertyDictionary.put("asset_title", TextUtils.isEmpty(title) ? metadata.getTitle() : title);
            propertyDictionary.put("asset_age_restriction", metadata.getAgeRating());
            propertyDictionary.put("asset_genre", metadata.getGroupTitle());
            propertyDictionary.put("asset_season_number", metadata.getSeasonNumber());
            propertyDictionary.put("asset_episode_number", metadata.getEpisodeNumber());
        } else {
            // An item counts as a movie only when both season and episode numbers are 0. Season 0
            // with episode 3, or season 2 with episode 0, counts as a series.
            final boolean isMovie = metadata.getSeasonNumber() == 0 && metadata.getEpisodeNumber() == 0;
            propertyDictionary.put("asset_type", isMovie ? "movie" : "series");

            propertyDictionary.put("asset_id", metadata.getGenRefId());
            propertyDictionary.put("asset_age_restriction", metadata.getAgeRating());
            propertyDictionary.put("asset_genre", metadata.getGroupTitle());
            propertyDictionary.put("asset_license_expiry", metadata.getExpirationDate());
            propertyDictionary.put("asset_license_start", metadata.getAirDate());

            // Movies send only their title. Series send season and episode numbers, the plain
            // title as asset_episode_title and the series title as asset_title.
            if (isMovie) {
                propertyDictionary.put("asset_title", metadata.getTitle());
            } else {
                propertyDictionary.put("asset_season_number", metadata.getSeasonNumber());
                propertyDictionary.put("asset_episode_number", metadata.getEpisodeNumber());

                propertyDictionary.put("asset_episode_title", metadata.getTitle());
                propertyDictionary.put("asset_title", metadata.getSeriesTitle());
            }
            // The on-demand branch reports both ids: genRefId as asset_id and metadata id as
            // video_id.
            propertyDictionary.put("video_id", metadata.getId());
            propertyDictionary.put("total_length", metadata.getDuration());
        }

        // time props
        ZonedDateTime now = ZonedDateTime.now();
        // Time keys come from the device clock in the system default zone. Locale.US keeps the
        // weekday in English, for example "Monday", whatever the device language. time_of_day is
        // the hour from 0 to 23, and timeoffset is the zone id string.
        propertyDictionary.put("day_of_week", now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
        propertyDictionary.put("time_of_day", now.getHour());
        propertyDictionary.put("timeoffset", now.getZone().toString());
    }

    /**
     * app_version keeps only the text before the first hyphen, for example "5.2.1-beta" becomes
     * "5.2.1"; a version with no hyphen is sent whole.
     */
    @Override
    public void onGroupChannelClick(com.seltetor.now.android.model.channelGroup.ChannelItem item, QueryOptions options) {
        Properties properties = new Properties();
        addContentDiscovery(options, properties);
        properties.put("app_version", NetworkProvider.INSTANCE.getSettingsStore().getAppVersion().split("-")[0]);
        properties.put("asset_title", item.getTitle());
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackChannelSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * Sends position 0 for live streams and otherwise lastLiveTime in milliseconds. It then adds
     * content discovery and the full playback details; addPlaybackDetails writes no position key,
     * so this value stands.
     */
    @Override
    public void onMediaReady(VideoMetadata metadata,
                             Duration lastLiveTime,
                             String playId,
                             boolean isCastSession,
                             QueryOptions options) {
        Properties properties = new Properties();
        properties.put("position", metadata.isLive() ? 0L : lastLiveTime.toMillis());
        properties.put("session_id", ServiceLocator.getContainer().getSessionService().getSessionId());
        properties.put("login_status", ServiceLocator.getContainer().getAccountService().isLoggedIn());
        properties.put("product", "Vistaplay");
        addContentDiscovery(options, properties);
        addPlaybackDetails(metadata, properties, playId, isCastSession);

        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Video Playback Started", properties);
        }
    }

    /**
     * Session id plus the position keys from addPlaybackPosition, so resume events identify the
     * stream the same way as pause and error events.
     */
    @Override
    public void onStreamSelected(VideoMetadata metadata, String playId, Duration middle, Duration lastLiveTime) {
        Properties properties = new Properties();
        properties.put("session_id", ServiceLocator.getContainer().getSessionService().getSessionId());

        addPlaybackPosition(metadata, properties, playId, middle, lastLiveTime);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Video Playback Resumed", properties);
        }
    }

    /**
     * Gated on the tracking setting like onFailure. The error is logged locally after that check,
     * so with tracking off it is not logged here either.
     */
    @Override
    public void onPlayerException(VideoMetadata metadata, ExoPlaybackException error, String playId) {
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;

        TimberLogger.error(error, "tracking playback error");

        Properties properties = new Properties();
        properties.put("session_id", ServiceLocator.getContainer().getSessionService().getSessionId());
        CharSequence errorMessage = PlaybackErrorMapper.toErrorInfo(error, context).getMessage();

        // error_reason is the mapped message, followed by a line separator and the exception text
        // when the error is non-null. Example: message "Network error" and a non-null exception
        // give "Network error", a new line, then the exception string. A null error leaves only
        // the message.
        StringBuilder errorReason = new StringBuilder();
        errorReason.append(errorMessage);
        if (error != null) {
            errorReason.append(System.lineSeparator());
            errorReason.append(error.toString());
        }

        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        properties.put("error_message", errorMessage);
        properties.put("error_reason", errorReason.toString());
        // Passing nulls means an on-demand error carries no position key, and a live error carries
        // position 0 with no timeshift.
        addPlaybackPosition(metadata, properties, playId, null, null);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Video Playback Error", properties);
        }
    }

    /**
     * Reports a failed download with asset details and error text. downloadItem and its metadata
     * are dereferenced without checks, so both must be non-null.
     */
    @Override
    public void onDownloadError(String errorTitle, Download downloadItem, Throwable exception) {

        final Properties pageProperties = new Properties();

        String assetName = VideoFormatter.formatTitleFromMetadata(downloadItem);
        long filesize = 0L;
        // Sums getTimestampValue over every representation key into a long; an empty key list
        // leaves 0.
        for (DownloadRepresentationKey downloadRepresentationKey : downloadItem.getKeys()) {
            filesize = filesize + downloadRepresentationKey.getTimestampValue();
        }
        addDeviceInfo(pageProperties);
        addProfileId(pageProperties);

        pageProperties.put("asset_id", downloadItem.getMetadata().getGenRefId());
        pageProperties.put("assetsName", assetName);
        pageProperties.put("downloadUrl", downloadItem.getDownloadUrl());
        pageProperties.put("video_bitrate", filesize);
        pageProperties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());

        // Chooses the keys from which inputs are present. Title only: the title is error_message.
        // Both: the title goes in errorTitle and the exception text in error_message. Exception
        // only: the exception text goes in errorTitle and its stack trace in error_message. Both
        // null: neither key is written.
        if (errorTitle != null && exception == null) {
            pageProperties.put("error_message", errorTitle);
        } else if (errorTitle != null && exception != null) {
            pageProperties.put("errorTitle", errorTitle);
            pageProperties.put("error_message", exception.toString());
        } else if (exception != null && errorTitle == null) {
            pageProperties.put("errorTitle", exception.toString());
            pageProperties.put("error_message", StringUtils.stackTraceToString(exception));
        }


        if (shouldLog) {
            analytics.track("Download Failed", pageProperties);
        }
    }

    /**
     * Returns a map holding only the shared device and profile keys, for callers that add their
     * own properties and send the event themselves.
     */
    public Properties newBaseProperties() {
        Properties properties = new Properties();
        addDeviceInfo(properties);
        addProfileId(properties);
        return properties;
    }

    /**
     * Gated on the tracking setting. The summary data points are copied in first, so every
     * explicit key written afterwards replaces an entry of the same name. For example, a play_id
     * in the map is replaced by the metadata's play id.
     */
    public void trackPlayerError(PlayerVideoMetaData analyticsMetadata,
                                 Map<String, ?> playbackSummaryDataPoints) {
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;

        String profileId = NetworkProvider.INSTANCE.getSettingsStore().getProfileId();
        Properties properties = new Properties();
        properties.put("session_id", ServiceLocator.getContainer().getSessionService().getSessionId());
        properties.putAll(playbackSummaryDataPoints);

        properties.put("profile_id", profileId);
        properties.put("play_id", analyticsMetadata.getPlayId());
        boolean isLive = analyticsMetadata.isLive();
        properties.put("livestream", isLive);
        if (isLive) {
            properties.put("channel_id", analyticsMetadata.getChannelId());
        } else {
            properties.put("asset_id", analyticsMetadata.getGenRefId());
        }
        // Only live streams get a position here. On-demand events carry one only if the summary
        // map supplied it.
        if (isLive) {
            properties.put("position", 0);
        }

        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Video Playback Error", properties);
        }
    }

    /**
     * asset_type comes from the program when present, otherwise from the video; with neither, the
     * key is left out.
     */
    @Override
    public void onChannelGridClick(ChannelGridItem channel, QueryOptions options) {
        Properties properties = new Properties();
        addContentDiscovery(options, properties);
        properties.put("app_version", NetworkProvider.INSTANCE.getSettingsStore().getAppVersion().split("-")[0]);
        properties.put("asset_title", channel.getCatalogueName());
        if (channel.getProgram() != null) {
            properties.put("asset_type", channel.getProgram().getType());
        } else if (channel.getVideo() != null) {
            properties.put("asset_type", channel.getVideo().getType());
        }
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackChannelGroupItemSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * Sends the channel name and number with content discovery and the shared keys; channel is
     * dereferenced without a check.
     */
    @Override
    public void onChannelClick(ChannelItem channel, QueryOptions options) {
        Properties properties = new Properties();
        addContentDiscovery(options, properties);
        properties.put("channel_name", channel.getName());
        properties.put("channel_number", channel.getNumber());
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackChannelContentItemSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * A null item sends only discovery, version and shared keys. An item whose type is "channels"
     * is reported as a channel, with its event title as asset_title when non-empty. Any other
     * non-null item type except "SeeAll" gives asset_type "movie" only when getType equals
     * "Movie". For a null or "SeeAll" item type, asset_type is written only when the options
     * profile id is non-null and not "Channels", and then "movie" means getType equals "Video".
     * Example: item type "rail" with type "Episode" gives "series".
     */
    @Override
    public void onCardClick(CardItem item, QueryOptions options) {
        Properties properties = new Properties();
        addContentDiscovery(options, properties);

        if (item != null) {
            if (item.getItemType() != null && item.getItemType().equals("channels")) {
                properties.put("channel_name", item.getTitle());
                properties.put("channel_number", item.getChannelNumber());
                String subCategory = item.getEventTitle();
                if (!StringUtils.isEmpty(subCategory)) {
                    properties.put("asset_title", subCategory);
                }
            } else {
                if (item.getItemType() != null && !item.getItemType().equals("SeeAll")) {
                    properties.put("asset_title", item.getTitle());
                    if (item.getType() != null) {
                        properties.put("asset_type", !item.getType().equals("Movie") ? "series" : "movie");
                    }
                } else {
                    properties.put("asset_title", item.getTitle());
                    String profileId = options.getProfileId();
                    if (profileId != null && !profileId.equals("Channels")) {
                        if (item.getType() != null) {
                            properties.put("asset_type", !item.getType().equals("Video") ? "series" : "movie");
                        }
                    }
                }
            }
            // The tracking info is written for every non-null item, even when getTrackingInfo
            // returns null.
            properties.put("trackingInfo", item.getTrackingInfo());
        }
        properties.put("app_version", NetworkProvider.INSTANCE.getSettingsStore().getAppVersion().split("-")[0]);
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackEditorialContentItemSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * Channel and live items report getLink as channel_name and getDescription as channel_number.
     * Other items with continue-watching metadata take asset_type from its type, where "Movie"
     * means movie. Without that metadata, asset_type is written only when the options profile id
     * is non-empty and not "Channels", and then isVideo means movie.
     */
    @Override
    public void onItemClick(EditorialItem editorialItem, QueryOptions options) {
        Properties properties = new Properties();
        addContentDiscovery(options, properties);
        if (editorialItem != null) {
            if (editorialItem.isChannel() || editorialItem.isLiveTv()) {
                properties.put("channel_name", editorialItem.getLink());
                properties.put("channel_number", editorialItem.getDescription());
                String subCategory = editorialItem.getSubCategory();
                if (!StringUtils.isEmpty(subCategory)) {
                    properties.put("asset_title", subCategory);
                }
            } else {
                ContinueWatchingItemMetaData metaData = editorialItem.getContinueWatchingMetaData();
                if (metaData != null) {
                    properties.put("asset_title", editorialItem.getLink());
                    properties.put("asset_type", !editorialItem.getContinueWatchingMetaData().getType().equals("Movie") ? "series" : "movie");
                } else {
                    properties.put("asset_title", editorialItem.getLink());
                    String profileId = options.getProfileId();
                    if (!TextUtils.isEmpty(profileId) && !profileId.equals("Channels")) {
                        properties.put("asset_type", !editorialItem.isVideo() ? "series" : "movie");
                    }
                }
            }
            // Unlike onCardClick, tracking info is added only when both the meta item and its
            // tracking info are non-null.
            EditorialMetaItem editorialMetaItem = editorialItem.getMetaItem();
            if (editorialMetaItem != null) {
                EditorialTrackingInfoItem trackingInfoItem = editorialMetaItem.getTrackingInfo();
                if (trackingInfoItem != null) {
                    properties.put("trackingInfo", trackingInfoItem);
                }
            }
        }
        properties.put("app_version", NetworkProvider.INSTANCE.getSettingsStore().getAppVersion().split("-")[0]);
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackEditorialContentItemSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * The presence of a program decides the type: a program gives its title and "series", no
     * program gives the video's title and "movie". videoItem must be non-null when programItem is
     * null.
     */
    @Override
    public void onVideoClick(VideoItem videoItem, QueryOptions options, ProgramItem programItem) {
        Properties properties = new Properties();
        properties.put("asset_title", programItem != null ? programItem.getTitle() : videoItem.getTitle());
        properties.put("asset_type", programItem == null ? "movie" : "series");
        addContentDiscovery(options, properties);
        addDeviceInfo(properties);
        addProfileId(properties);

        TimberLogger.debug("trackVideoContentItemSelected: %s", properties);
        if (shouldLog) {
            analytics.track("Content Card Clicked", properties);
        }
    }

    /**
     * Same payload as onStreamSelected, sent under the pause event name.
     */
    @Override
    public void onMediaSwitch(VideoMetadata metadata, String playId, Duration middle, Duration lastDirectTime) {
        Properties properties = new Properties();
        properties.put("session_id", ServiceLocator.getContainer().getSessionService().getSessionId());
        addPlaybackPosition(metadata, properties, playId, middle, lastDirectTime);
        addDeviceInfo(properties);
        addProfileId(properties);

        if (shouldLog) {
            analytics.track("Video Playback Paused", properties);
        }
    }

    /**
     * Builds, but does not send, the properties for a video. A null video logs an error and
     * returns an empty map with no device or profile keys. Genres are collected in categorisation
     * order, with duplicates kept. A non-null currentItem makes the type "series" and supplies the
     * title.
     */
    public Properties buildVideoProperties(VideoItem videoItem, ProgramItem currentItem, QueryOptions options) {
        Properties properties = new Properties();
        if (videoItem == null) {
            TimberLogger.error(new IllegalArgumentException("Invalid Item"));
            return properties;
        }

        List<String> genre = new ArrayList<>();
        for (VideoCategorisationItem categorisationItem : videoItem.getCategorisations()) {
            genre.add(categorisationItem.getSubCategoryName());
        }
        properties.put("asset_genre", genre);
        String genRefId = videoItem.getGenRefId();
        properties.put("asset_id", genRefId);
        properties.put("asset_title", currentItem != null ? currentItem.getTitle() : videoItem.getTitle());
        properties.put("asset_type", currentItem == null ? "movie" : "series");
        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        addDeviceInfo(properties);
        addProfileId(properties);
        addContentDiscovery(options, properties);

        return properties;
    }

    /**
     * Same as buildVideoProperties without content discovery, and with removed_reason fixed to
     * "Deleted". A null video again returns an empty map.
     */
    public Properties buildRemovedVideoProperties(VideoItem videoItem, ProgramItem currentItem) {
        Properties properties = new Properties();
        if (videoItem == null) {
            TimberLogger.error(new IllegalArgumentException("Invalid Item"));
            return properties;
        }

        List<String> genre = new ArrayList<>();
        for (VideoCategorisationItem categorisationItem : videoItem.getCategorisations()) {
            genre.add(categorisationItem.getSubCategoryName());
        }
        properties.put("asset_genre", genre);

        String genRefId = videoItem.getGenRefId();
        properties.put("asset_id", genRefId);
        properties.put("asset_title", currentItem != null ? currentItem.getTitle() : videoItem.getTitle());
        properties.put("asset_type", currentItem == null ? "movie" : "series");
        properties.put("removed_reason", "Deleted");
        properties.put("user_id", ServiceLocator.getContainer().getAccountService().getUserName());
        addDeviceInfo(properties);
        addProfileId(properties);

        return properties;
    }

    /**
     * Keeps the client's stored identity in line with the account when shouldLog is set. A
     * signed-in user is identified only when the stored traits are missing or hold a different
     * user id; for example, stored "a" and signed-in "b" calls identify("b"). A signed-out user
     * resets the identity only when isBuffering is true; with false, nothing happens.
     */
    @Override
    public void onBufferingChanged(boolean isBuffering) {
        if (shouldLog) {
            AccountService accountService = ServiceLocator.getContainer().getAccountService();
            if (accountService.isLoggedIn()) {
                String accountName = accountService.getUserName();
                final AnalyticsContext analyticsContext = analytics.getAnalyticsContext();
                final Traits currentTraits = analyticsContext == null ? null : analyticsContext.traits();
                // identify again only when the stored user id differs from the signed-in user
                boolean changed = currentTraits == null || !StringUtils.equalsNullSafe(accountName, currentTraits.userId());
                if (changed) {
                    analytics.identify(accountName);
                }
            } else if (isBuffering) {
                analytics.reset();
            }
        }
    }

    /**
     * Returns the stored quality's title, or an empty string when no quality is stored, so
     * addPlaybackDetails never has to check for a missing quality.
     */
    String getVideoQualityTitle() {
        VideoQuality videoQuality = NetworkProvider.INSTANCE.getSettingsStore().getVideoQuality();
        if (videoQuality != null) {
            return videoQuality.getTitle();
        } else {
            return "";
        }
    }
}
