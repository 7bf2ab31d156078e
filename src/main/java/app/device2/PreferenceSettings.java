/*
 * Implements SettingsRepository by combining three sources: a main PreferenceStore and a separate
 * kids PreferenceStore for values the app writes locally, a FlagrConfigProvider for remotely
 * configured flags, texts and durations, and the Android Context for resources, package info and
 * system settings. Most methods read or write a single preference key, or forward directly to
 * appConfig, and many interface methods just delegate to another method of this class. The video
 * quality list is rebuilt on each request. It is parsed from the remote JSON, or taken from
 * bundled resource arrays when that JSON is empty or fails to parse. The stored max bitrate is
 * checked against that list on every read. No setting values are held in fields, so every getter
 * reflects the stores' and appConfig's current contents.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.LongSparseArray;

import com.seltetor.now.android.model.flagr.FlagrResponseItem;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.events.EventBus;
import app.events.ContentRefreshEvent;
import app.events.MobileDataSettingChangedEvent;

import org.threeten.bp.Duration;

import app.network2.NetworkProvider;

import app.injection.ServiceLocator;

import settings.FlagrConfigProvider;
import settings.SettingsRepository;

import app.res2.BitrateResIds;
import com.multichoice.gotv.R;
import app.res2.IntegerResIds;
import app.res2.MiscResIds;

import app.device3.PreferenceStore;

import app.base.StringUtils;

import timber.log.Timber;

/**
 * Holds only the three stores and the Context passed to the constructor. It keeps no values of its
 * own between calls, so two instances built over the same stores give the same answers.
 */
public class PreferenceSettings implements SettingsRepository {
    /**
     * Default for both session sample rate getters when nothing has been stored under their keys.
     */
    private static final Long DEFAULT_SAMPLE_RATE = 10L;
    @Deprecated
    private final PreferenceStore kidsPreferences;
    private final Context context;
    /**
     * Main store for most of the locally kept settings read and written in this class.
     */
    private final PreferenceStore preferences;
    /**
     * Source of remote flags, texts, durations and the video quality JSON. Its getters are called
     * on each request rather than copied into fields here.
     */
    private final FlagrConfigProvider appConfig;

    public PreferenceSettings(Context context, PreferenceStore kidsPreferences, PreferenceStore preferences, FlagrConfigProvider appConfig) {
        this.kidsPreferences = kidsPreferences;
        this.context = context;
        this.preferences = preferences;
        this.appConfig = appConfig;
    }

    /**
     * Reads the stored max bitrate, which is kept as a string, and looks it up in a map built from
     * the current quality list. On a miss it falls back to the default quality and writes that
     * quality's value back to the store, so the next read hits the map directly.
     */
    private VideoQuality getStoredVideoQuality(PreferenceStore preferences) {
        // With nothing stored, the default string "-1" parses to -1, and the lookup misses unless
        // some quality has value -1. A stored string that is not a whole number makes parseLong
        // throw NumberFormatException, which propagates to the caller.
        long pref_max_bitrate = Long.parseLong(preferences.getString("pref_max_bitrate", String.valueOf(-1)));
        LongSparseArray<VideoQuality> qualityMap = buildQualityMap();
        // getDefaultVideoQuality builds the quality list again on its own, so each call here
        // fetches the list twice: once for the map and once for the default.
        VideoQuality defaultVideoQuality = getDefaultVideoQuality();

        VideoQuality videoQuality = qualityMap.get(pref_max_bitrate);

        if (videoQuality == null) {
            videoQuality = defaultVideoQuality;
            // After this write-back, a stale bitrate, for example one dropped from the remote
            // list, is replaced once. Later reads then match it, as long as the default's value is
            // itself present in the map.
            preferences.putString("pref_max_bitrate", String.valueOf(videoQuality.getValue()), true);
        }
        return videoQuality;
    }

    /**
     * This repeats getStoredVideoQuality but returns only the bitrate. Both rebuild the quality
     * list through getVideoQualities() on every call, so a change in the remote JSON shows on the next read.
     */
    private long getStoredBitrate(PreferenceStore preferences) {
        long pref_max_bitrate = Long.parseLong(preferences.getString("pref_max_bitrate", String.valueOf(-1)));
        LongSparseArray<VideoQuality> qualityMap = buildQualityMap();
        VideoQuality defaultVideoQuality = getDefaultVideoQuality();

        VideoQuality videoQuality = qualityMap.get(pref_max_bitrate);

        if (videoQuality == null) {
            videoQuality = defaultVideoQuality;
            preferences.putString("pref_max_bitrate", String.valueOf(videoQuality.getValue()), true);
        }

        // Only the numeric value is returned. getMaxBitrate, and through it
        // getCurrentVideoQuality, rely on this method having already replaced an unknown stored
        // value.
        return videoQuality.getValue();
    }

    /**
     * Indexes the current quality list by bitrate value so a stored bitrate can be matched in one
     * lookup. If two entries share a value, the later one in list order wins, because put replaces
     * the earlier mapping.
     */
    private LongSparseArray<VideoQuality> buildQualityMap() {
        List<VideoQuality> videoQualities = getVideoQualities();
        LongSparseArray<VideoQuality> array = new LongSparseArray<VideoQuality>();
        for (VideoQuality videoQuality: videoQualities) {
            array.put(videoQuality.getValue(), videoQuality);
        }

        return array;
    }

    /**
     * Parses the remote JSON as an array of VideoQuality with a fresh Jackson ObjectMapper on each
     * call. It is only reached from getVideoQualities after the JSON has been found non-empty.
     */
    private List<VideoQuality> loadRemoteVideoQualities() {
        Timber.d("getFlagrVideoQualities");
        List<VideoQuality> videoQualities;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Arrays.asList gives a fixed-size list backed by the parsed array, so callers can
            // replace elements but cannot add or remove any.
            videoQualities = Arrays.asList(objectMapper.readValue(getVideoQualityJson(), VideoQuality[].class));
        } catch (IOException e) {
            Timber.e(e);
            videoQualities = loadHardCodedVideoQualities();
        }
        return videoQualities;
    }

    /**
     * Builds the list from four parallel string arrays in resources, matched by position: display
     * text, classification, subtitle and numeric value.
     */
    private List<VideoQuality> loadHardCodedVideoQualities() {
        Timber.d("getHardCodedVideoQualities");
        List<VideoQuality> videoQualities = new ArrayList<VideoQuality>();
        String[] presentation = context.getResources().getStringArray(BitrateResIds.settings_bitrate);
        String[] labels = context.getResources().getStringArray(BitrateResIds.settings_bitrate_classifications);
        String[] crosslinks = context.getResources().getStringArray(BitrateResIds.settings_bitrate_subtitles);
        String[] strValues = context.getResources().getStringArray(BitrateResIds.settings_bitrate_values);
        // The loop length comes from strValues, so the other three arrays must be at least as
        // long, or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < strValues.length; i++) {
            // Only index 0 is flagged as default. With three values the ids are 0, 1 and 2, and
            // only the entry with id 0 has isDefault set to true.
            boolean isDefault = i == 0;
            // Each value string is parsed with Long.valueOf, so a non-numeric resource entry
            // throws NumberFormatException.
            videoQualities.add(new VideoQuality(i, presentation[i], labels[i], crosslinks[i], Long.valueOf(strValues[i]), isDefault));
        }
        return videoQualities;
    }
    /*****************************************************************************
     ********************* SettingsRepository methods ****************************
     ****************************************************************************/
    @Override
    public void incrementDeveloperOptionsCounter() {
        // Each call raises the counter by one, and isDeveloperModeEnabled turns true once it
        // reaches 10. For example, the tenth call takes the count from 9 to 10 and unlocks the
        // options.
        int count = preferences.getInt("pref_show_dev_options", 0);
        preferences.putInt("pref_show_dev_options", (count + 1));
    }

    /**
     * Reads the global AUTO_TIME system setting, where any nonzero value means the device sets its
     * clock automatically. When the setting does not exist, the exception is logged and the method
     * answers true, so a missing setting counts as enabled.
     */
    @Override
    public boolean isAutoTimeEnabled() {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) != 0;
        } catch (Settings.SettingNotFoundException e) {
            Timber.e(e);
            return true;
        }
    }

    @Override
    public String getAppVersionName() {
        // The result has the form "versionName - versionCode", for example "1.2.3 - 45". If the
        // package lookup fails, getAppVersion gives "" and getVersionCode gives 0, so the result is
        // " - 0".
        String versionName = getAppVersion() + " - ";
        versionName += getVersionCode();

        return versionName;
    }

    /**
     * The remote value is taken as minutes: 30 from config gives a 30-minute Duration.
     */
    @Override
    public Duration getRecommendationsInterval() {
        return Duration.ofMinutes(appConfig.getTvRecommendationsRefreshTimeMinutes());
    }

    /**
     * Stores the value as a string under the key that getStoredVideoQuality and getStoredBitrate
     * parse. It is not checked against the quality list here. An unknown value is replaced by the
     * default on the next read.
     */
    @Override
    public void setMaxBitrateSetting(long bitrateSetting) {
        Timber.d("setMaxBitrateSetting: %d", bitrateSetting);
        preferences.putString("pref_max_bitrate", String.valueOf(bitrateSetting), true);
    }

    /**
     * A local override takes precedence over remote config. When override_analytics_remote_config
     * is true, the stored override value is returned; otherwise appConfig decides.
     * setAnalyticsEnabled writes both keys.
     */
    @Override
    public boolean isAnalyticsSegmentEnabled() {
        return preferences.getBoolean("override_analytics_remote_config", false)
                ? preferences.getBoolean("analytics_segment_override_value", false)
                : appConfig.isAnalyticsSegmentEnabled();
    }

    /**
     * Clears both preference stores, then the preferences held in the app database reached through
     * NetworkProvider. After this, getters in this class fall back to their defaults: isFirstSync
     * becomes true and getCountryCode returns "ZA".
     */
    @Override
    public void clearUserData() {
        kidsPreferences.clearAll();
        preferences.clearAll();
        NetworkProvider.INSTANCE.getAppDatabase().clearPreferences();
    }

    /**
     * The device-type default applies only while setTvGuideDisplayMode has stored nothing.
     */
    @Override
    public int getTvGuideDisplayMode() {
        // Tablets default to 0, phones to 1
        return preferences.getInt("preferences.tvguide.display", !isTablet() ? 1 : 0);
    }

    @Override
    public VideoQuality getCurrentVideoQuality() {
        // If no entry matches the stored bitrate, the result is a new no-arg VideoQuality, not
        // null. getMaxBitrate has already written the default back on a miss, so a match usually
        // exists.
        VideoQuality videoQuality = new VideoQuality();
        List<VideoQuality> videoQualities = getVideoQualities();

        // getMaxBitrate runs after the list is fetched and can write the default bitrate back to
        // the store as a side effect.
        long bitrate = getMaxBitrate();

        for (VideoQuality quality : videoQualities) {
            if (quality.getValue() == bitrate) {
                videoQuality = quality;
                break;
            }
        }
        return videoQuality;
    }

    /**
     * Stores the profile's id, alias and avatar URI, then posts a ContentRefreshEvent. Because the
     * writes come first, subscribers reading getProfileId, getProfileName or getAvatarUrl see the
     * new profile. The profile must have a non-null avatar, since getAvatar() is dereferenced
     * directly.
     */
    @Override
    public void setCurrentProfile(Profile profile) {
        preferences.putString("profile_id", profile.getId());
        preferences.putString("profile_alias", profile.getAlias());

        preferences.putString("profile_avatar_uri", profile.getAvatar().getUri());
        EventBus.getInstance().post(new ContentRefreshEvent());
    }

    /**
     * Reads the stored code through getPlayIntegrityCode and logs it at debug level before
     * returning it. Every alias that forwards here also logs on each call.
     */
    @Override
    public int getPlayIntegrityResult() {
        int icode = getPlayIntegrityCode();
        Timber.d("PlayIntegrity: %s", icode);
        return icode;
    }

    /**
     * Chooses the source on every call. An empty remote JSON string selects the bundled resource
     * list; anything else is parsed, with the bundled list again as the fallback on a parse error.
     * The JSON is fetched once here for the check and again inside loadRemoteVideoQualities.
     */
    @Override
    public List<VideoQuality> getVideoQualities() {
        List<VideoQuality> videoQualities;
        if (StringUtils.isEmpty(getVideoQualityJson())) {
            videoQualities = loadHardCodedVideoQualities();
        } else {
            videoQualities = loadRemoteVideoQualities();
        }
        return videoQualities;
    }

    /**
     * The remote value is taken as seconds: 10 from config gives a 10-second skip.
     */
    @Override
    public Duration getPlayerSkipTime() {
        return Duration.ofSeconds(appConfig.getPlayerSkipTimeSeconds());
    }

    /**
     * Builds a top-to-bottom, square-cornered rectangle gradient from the two remote color
     * strings. Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any exception
     * from either parse replaces both colors with the bundled resource colors, so the result never
     * mixes a remote color with a bundled one.
     */
    @Override
    public Drawable getBackgroundDrawable() {
        int startColor;
        int endColor;
        try {
            startColor = Color.parseColor(appConfig.getBackgroundGradientStart());
            endColor = Color.parseColor(appConfig.getBackgroundGradientEnd());
        } catch (Exception e) {
            Timber.w(e, "Exception Unknown color");
            startColor = context.getResources().getColor(R.color.app_background_gradient_start);
            endColor = context.getResources().getColor(R.color.app_background_gradient_end);
        }
        int[] colors = {startColor, endColor};
        // A new drawable is created on each call, so changing one caller's drawable does not
        // affect another's. getMoreBackground returns the same kind of fresh instance.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0.0F);
        return drawable;
    }

    /**
     * Looks up the system service by its string name "activity" and asks it to wipe all of this
     * app's data, which includes both preference stores. The platform also stops the app as part
     * of that call. If the service lookup returns null, nothing happens.
     */
    @Override
    public void clearAppData() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            Timber.d("Clearing app data");
            activityManager.clearApplicationUserData();
        }
    }

    /**
     * The flag is stored before MobileDataSettingChangedEvent is posted.
     */
    @Override
    public void setMobileDataDownloadEnabled(boolean enabled) {
        // The flag is stored before the event is posted, so handlers reading
        // isMobileDataDownloadEnabled see the new value.
        preferences.putBoolean("pref_use_mobile_data", enabled);
        EventBus.getInstance().post(new MobileDataSettingChangedEvent());
    }

    /**
     * Returns the first entry flagged default in list order, or a new no-arg VideoQuality when
     * none is flagged. For the bundled list this is the entry at index 0 whenever the list is
     * non-empty. For remote JSON it depends on the flags in the data.
     */
    public VideoQuality getDefaultVideoQuality() {
        VideoQuality videoQuality = new VideoQuality();
        for (VideoQuality quality : getVideoQualities()) {
            if (quality.isDefault()) {
                return quality;
            }
        }
        return videoQuality;
    }

    @Override
    public void addPlaybackId(String id) {
        // Because this is a Set, adding an id that is already present changes nothing. The whole
        // set is written back under the same key, and isPlaybackIdKnown empties it once it holds
        // more than 100 ids.
        Set<String> playbackIds = preferences.getStringSet("pref_playback_ids");
        // Adding an id already in the set leaves the set unchanged, but the set is still written
        // back.
        playbackIds.add(id);
        preferences.putStringSet("pref_playback_ids", playbackIds);
    }

    /**
     * The stored value is a string of minutes. When it is absent, the integer resource
     * livetv_default_timeout is turned into a string, so both paths go through parseLong. A value
     * of 5 gives a 5-minute Duration, and a non-numeric stored string throws
     * NumberFormatException.
     */
    @Override
    public Duration getLiveStreamTimeout() {
        String defaultTimeout = String.valueOf(context.getResources().getInteger(IntegerResIds.livetv_default_timeout));
        return Duration.ofMinutes(Long.parseLong(preferences.getString("pref_live_stream_timeout_int", defaultTimeout)));
    }

    @Override
    public boolean isReportButtonClicksEnabled() {
        return appConfig.isReportButtonClicksEnabled();
    }

    @Override
    public long getSessionSampleRate() {
        // The session sample rate and the session replay sample rate, read in
        // getSessionReplaySampleRate, use separate keys. Both default to 10.
        return preferences.getLong("pref_session_sample_rate",
                DEFAULT_SAMPLE_RATE);
    }

    @Override
    public void setDeviceLimitTitle(String title) {
        preferences.putString("payload_max_device_limit_title", title);
    }

    /**
     * Read with PreferenceStore's single-argument getBoolean, which passes no explicit default.
     * setPlaybackCapabilitiesEnabled and setCloudDvrEnabled write this key, and isPlaybackEnabled
     * reads it through this method.
     */
    public boolean isUserPlaybackCapabilitiesEnabled() {
        return preferences.getBoolean("pref_user_playback_capabilities");
    }

    @Override
    public int getMinSampleSize() {
        return appConfig.getMinSampleSize();
    }

    /**
     * Animations are on unless false has been stored under pref_use_animations.
     */
    @Override
    public boolean shouldAnimate() {
        return preferences.getBoolean("pref_use_animations", true);
    }

    @Override
    public String getPushNotificationsText() {
        return appConfig.getPushNotificationsText();
    }

    /**
     * A fixed string, not read from any store or from remote config.
     */
    @Override
    public String getApiVersion() {
        return "v7";
    }

    @Override
    public boolean isBitmovinLoggingEnabled() {
        return appConfig.isBitmovinLoggingEnabled();
    }

    @Override
    public void setSessionReplaySampleRate(long sessionReplaySampleRate) {
        preferences.putLong("pref_sessionReplaySampleRate", sessionReplaySampleRate);
    }

    @Override
    public String getPushNotificationsDescription() {
        return appConfig.getPushNotificationsDescription();
    }

    /**
     * A fixed string, not read from any store or from remote config.
     */
    @Override
    public String getClientType() {
        return "gotv";
    }

    @Override
    public long getCountdown() {
        return appConfig.getCountdown();
    }

    @Override
    public void saveDeviceId(String deviceId) {
        preferences.putString("device_id", deviceId);
    }

    /**
     * Defaults to "ZA" until setCountryCode or setUserCountry stores a value.
     */
    @Override
    public String getCountryCode() {
        return preferences.getString("pref_user_country", "ZA");
    }

    @Override
    public String getTcsUrl() {
        return appConfig.getTcsUrl();
    }

    @Override
    public void setTvGuideDisplayMode(int flag) {
        // Written under the key that getTvGuideDisplayMode reads. Once stored, this value replaces
        // the tablet or phone default.
        preferences.putInt("preferences.tvguide.display", flag);
    }

    @Override
    public void setVersionStatusTitle(String title) {
        preferences.putString("payload_version_status_title", title);
    }

    @Override
    public boolean isQuickActionsEnabled() {
        return appConfig.isQuickActionsEnabled();
    }

    /**
     * True until setDownloadsFirstTimeAccessed stores false, so a fresh store reports a first
     * access.
     */
    @Override
    public boolean isDownloadsFirstTimeAccessed() {
        return preferences.getBoolean("downloads_first_time_accessed", true);
    }

    /**
     * Comes from a boolean resource, so the value follows the resource qualifiers that match the
     * current device configuration.
     */
    @Override
    public boolean isTablet() {
        return context.getResources().getBoolean(MiscResIds.isTablet);
    }

    @Override
    public boolean isRemoteRecordingEnabled() {
        return appConfig.isRemoteRecordingEnabled();
    }

    /**
     * Null until setCurrentProfile has stored an alias.
     */
    @Override
    public String getProfileName() {
        return preferences.getString("profile_alias", null);
    }

    @Override
    public String getPayloadGenericMessageMessage() {
        return appConfig.getPayloadGenericMessageMessage();
    }

    @Override
    public String getAvatarUrl() {
        // Null until setCurrentProfile has stored an avatar URI.
        return preferences.getString("profile_avatar_uri", null);
    }

    /**
     * Opted in by default. setPushOptIn writes this key, and so does setDrmEnabled, which forwards
     * to it.
     */
    @Override
    public boolean isPushOptIn() {
        return preferences.getBoolean("pref_user_notifications_enabled", true);
    }

    @Override
    public boolean isSkipAdForBkmrkEnabled() {
        return appConfig.isSkipAdForBkmrkEnabled();
    }

    @Override
    public void setHashedDeviceIdMigrated() {
        // One-way flag: this only ever writes true. isHashedDeviceIdMigrated and
        // isHashedDeviceIdEnabled read it with a default of false.
        preferences.putBoolean("new_hashed_device_id_migrated", true);
    }

    /**
     * Defaults to "prm" until setProductCode stores another code. getSavedBouquetId returns the
     * same value.
     */
    @Override
    public String getProductCode() {
        return preferences.getString("pref_bouquet_selection_product_code", "prm");
    }

    @Override
    public String getPayloadGenericMessageTitle() {
        return appConfig.getPayloadGenericMessageTitle();
    }

    /**
     * Forwards to isKidsModeNotFirstAccessed, which defaults to true when nothing is stored.
     */
    @Override
    public boolean isKidsModeAccessed() {
        return isKidsModeNotFirstAccessed();
    }

    @Override
    public String getUserPackages() {
        return preferences.getString("pref_user_packages", "");
    }

    @Override
    public String getResume() {
        return appConfig.getResume();
    }

    @Override
    public void setMobileDataTitle(String title) {
        preferences.putString("payload_mobile_data_title", title);
    }

    /**
     * False until setProvisioningDeviceIdMigrated stores true. That setter only writes true, so
     * the flag is reset only when the store is cleared or the key is written directly.
     */
    @Override
    public boolean isProvisioningDeviceIdMigrated() {
        return preferences.getBoolean("provisioning_device_id_migrated", false);
    }

    @Override
    public void setLastSavedAppVersion(String version) {
        preferences.putString("pref_current_app_version", version);
    }

    @Override
    public void setCountryCode(String countryCode) {
        preferences.putString("pref_user_country", countryCode);
    }

    @Override
    public double getMinBitrateMb() {
        return appConfig.getMinBitrateMb();
    }

    /**
     * Read without an explicit default. isKidsProfileEnabled forwards here.
     */
    @Override
    public boolean hasKidsPin() {
        return preferences.getBoolean("kids_has_pin");
    }

    @Override
    public boolean isLeanbackStreamaEnabled() {
        return appConfig.isLeanbackStreamaEnabled();
    }

    /**
     * The default text applies until setNoInternetMessage stores one. getNoConnectionMessage,
     * getNetworkErrorMessage and getRetryMessage all return this value.
     */
    @Override
    public String getNoInternetMessage() {
        return preferences.getString("payload_no_internet_message",
                "Please check your internet connection and try again.");
    }

    @Override
    public boolean isSsaiEnabled() {
        return appConfig.isSsaiEnabled();
    }

    @Override
    public String getWatch() {
        return appConfig.getWatch();
    }

    @Override
    public boolean isBandwidthMeterEnabled() {
        return appConfig.isBandwidthMeterEnabled();
    }

    @Override
    public double getWarnBitrateMb() {
        return appConfig.getWarnBitrateMb();
    }

    @Override
    public void setSelectedGenres(String filteredGroups) {
        preferences.putString("pref_tv_guide_filtered_channel_groups", filteredGroups);
    }

    /**
     * Returns one of two constant keys, chosen by the debug flag of the device info service
     * reached through NetworkProvider: the first when not in debug, the second in debug.
     */
    @Override
    public String getWriteKey() {
        return !NetworkProvider.INSTANCE.getDeviceInfoService().isDebug() ? "API_KEY_PLACEHOLDER_1" :
                "API_KEY_PLACEHOLDER_2";
    }

    @Override
    public boolean isPictureInPictureEnabled() {
        return appConfig.isPictureInPictureEnabled();
    }

    /**
     * Stored under the generic key "filter", which only setStreamingChannelsOnly writes in this
     * class. The default of false means all channels are shown.
     */
    @Override
    public boolean isStreamingChannelsOnly() {
        return preferences.getBoolean("filter", false);
    }

    @Override
    public String getWatchAgain() {
        return appConfig.getWatchAgain();
    }

    @Override
    public void setSessionSampleRate(long sessionSampleRate) {
        preferences.putLong("pref_session_sample_rate", sessionSampleRate);
    }

    @Override
    public void setChannelIconVersion(int channelIconVersion) {
        preferences.putInt("stored_channel_icon_version", channelIconVersion);
    }

    @Override
    public String getDelay() {
        return appConfig.getDelay();
    }

    @Override
    public String getMobileDataMessage() {
        // As in getDeviceLimitMessage, the "\\n\\n" here is literal backslash-n text, not two line
        // breaks.
        final String defaultMsg = "Viewing this content may incur additional data costs from your mobile service provider." +
                "\\n\\nWould you like to continue?";
        return preferences.getString("payload_mobile_data_message", defaultMsg);
    }

    @Override
    public boolean isMobileTvOtpEnabled() {
        return appConfig.isMobileTvOtpEnabled();
    }

    /**
     * Generic boolean lookup by a key the caller supplies, defaulting to true, so a key that was
     * never written reads as true. setAppSetting writes the same keys, and isTutorialShown and
     * setTutorialShown go through these two methods.
     */
    @Override
    public boolean getAppSetting(String pref) {
        return preferences.getBoolean(pref, true);
    }

    @Override
    public void setNoInternetTitle(String title) {
        preferences.putString("payload_no_internet_title", title);
    }

    @Override
    public String getProduct() {
        return appConfig.getProduct();
    }

    @Override
    public String getProfileId() {
        return preferences.getString("profile_id", null);
    }

    /**
     * isFirstSync reads this key with a default of true, so marking the first sync done means
     * writing false.
     */
    @Override
    public void setFirstSyncDone() {
        preferences.putBoolean("first_sync", false);
    }

    @Override
    public String getScheduling() {
        return appConfig.getScheduling();
    }

    @Override
    public void setMobileDataAutoplay(boolean enabled) {
        preferences.putBoolean("pref_mobile_data_autoplay", enabled);
    }

    /**
     * Goes through getStoredBitrate, so reading the bitrate can also write the default back when
     * the stored value is not in the current list.
     */
    @Override
    public long getMaxBitrate() {
        return getStoredBitrate(preferences);
    }

    @Override
    public long getLiveTargetOffset() {
        return appConfig.getLiveTargetOffset();
    }

    @Override
    public String getNoInternetTitle() {
        // The default title applies until setNoInternetTitle stores one. getNoConnectionTitle,
        // getNetworkErrorTitle and getAlertTitle return this value.
        return preferences.getString("payload_no_internet_title", "Oh no! No Internet");
    }

    @Override
    public String getGdpr() {
        return appConfig.getGdpr();
    }

    @Override
    public void setProvisioningDeviceIdMigrated() {
        preferences.putBoolean("provisioning_device_id_migrated", true);
    }

    /**
     * A constant false. Nothing in this class stores a session.
     */
    @Override
    public boolean hasCachedSession() {
        return false;
    }

    @Override
    public String getStatus() {
        return appConfig.getStatus();
    }

    @Override
    public String getStatusBarColor() {
        // This returns the same config string that getBackgroundDrawable parses as the gradient
        // start color.
        return appConfig.getBackgroundGradientStart();
    }

    /**
     * Same lookup and write-back as getMaxBitrate, but it returns the whole quality entry instead
     * of its value.
     */
    @Override
    public VideoQuality getVideoQuality() {
        return getStoredVideoQuality(preferences);
    }

    @Override
    public boolean isAutoplayEnabled() {
        return appConfig.isAutoplayEnabled();
    }

    @Override
    public boolean isHashedDeviceIdMigrated() {
        return preferences.getBoolean("new_hashed_device_id_migrated", false);
    }

    @Override
    public boolean isMobileDataDownloadEnabled() {
        return preferences.getBoolean("pref_use_mobile_data", false);
    }

    @Override
    public String getMessage() {
        return appConfig.getMessage();
    }

    @Override
    public String getHeading() {
        return appConfig.getHeading();
    }

    @Override
    public void setNoInternetMessage(String message) {
        preferences.putString("payload_no_internet_message", message);
    }

    @Override
    public void setPlayIntegrityResult(int playIntegrityCode) {
        // The code is stored under the short key "_p". getPlayIntegrityCode and
        // getPlayIntegrityResult read it back, with 0 when it has never been written.
        preferences.putInt("_p", playIntegrityCode);
    }

    @Override
    public boolean isContinueWatchingEnabled() {
        return appConfig.isContinueWatchingEnabled();
    }

    @Override
    public String getWarnBandwidthMessage() {
        return appConfig.getWarnBandwidthMessage();
    }

    /**
     * Stores the mode string that getAppMode reads. setProfileMode, setMode and setPinRequestedFor
     * all write this same key.
     */
    @Override
    public void setAppMode(String mode) {
        preferences.putString("pref_app_mode", mode);
    }

    @Override
    public void setDownloadsFirstTimeAccessed(boolean value) {
        preferences.putBoolean("downloads_first_time_accessed", value);
    }

    @Override
    public String getFaqUrl() {
        return appConfig.getFaqUrl();
    }

    @Override
    public int getMaxSampleSize() {
        return appConfig.getMaxSampleSize();
    }

    @Override
    public void setVersionStatusMessage(String message) {
        preferences.putString("payload_version_status_message", message);
    }

    @Override
    public Duration getHeartbeatInterval() {
        return Duration.ofSeconds(appConfig.getPlayerHeartbeatSeconds());
    }

    @Override
    public long getBufferForPlaybackAfterRebufferMs() {
        return appConfig.getBufferForPlaybackAfterRebufferMs();
    }

    @Override
    public String getGeoBlockingTitle() {
        return appConfig.getGeoBlockingTitle();
    }

    /**
     * Reads versionName from this package's own PackageInfo. If the lookup throws
     * NameNotFoundException, the empty string set first is returned.
     */
    @Override
    public String getAppVersion() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return versionName;
    }

    @Override
    public boolean isCronetEnabled() {
        return appConfig.isCronetEnabled();
    }

    @Override
    public boolean isExoplayerLiveConfigEnabled() {
        return appConfig.isExoplayerLiveConfigEnabled();
    }

    @Override
    public boolean isDeveloperModeEnabled() {
        int count = preferences.getInt("pref_show_dev_options", 0);
        // The threshold of 10 counts the increments made by incrementDeveloperOptionsCounter.
        return count >= 10;
    }

    /**
     * Stores wall-clock milliseconds since the epoch. getLastCleanupTime returns 0 before the
     * first call, so a caller measuring elapsed time sees a very large gap on the first run.
     */
    @Override
    public void updateLastCleanupTime() {
        preferences.putLong("pref_old_files_timestamp", System.currentTimeMillis());
    }

    /**
     * Empty string until saveDeviceId stores an id.
     */
    @Override
    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    @Override
    public boolean isExoplayerPrioritizeTimeEnabled() {
        return appConfig.isExoplayerPrioritizeTimeEnabled();
    }

    @Override
    public String getGeoBlockingMessage() {
        return appConfig.getGeoBlockingMessage();
    }

    /**
     * Returns appConfig's Completable as it is. loadSettings forwards here as well, so both go
     * through the same refresh.
     */
    @Override
    public Completable syncSettings(String packageId, boolean b) {
        return appConfig.refreshFlagrConfigs(packageId,b);
    }

    @Override
    public boolean isSelfServicePromptEnabled() {
        return preferences.getBoolean("selfservice_alert_dialog_show", true);
    }

    @Override
    public long getBufferForPlaybackMs() {
        return appConfig.getBufferForPlaybackMs();
    }

    @Override
    public boolean isWmeEnabled() {
        return appConfig.isWmeEnabled();
    }

    /**
     * Read without an explicit default. getProfileMode returns this value, and isParentMode
     * compares it with "parent".
     */
    @Override
    public String getAppMode() {
        return preferences.getString("pref_app_mode");
    }

    /**
     * The parameters come as value first and key second, the reverse of putBoolean's
     * key-then-value order, so callers must pass them in that order.
     */
    @Override
    public void setAppSetting(boolean mode, String key) {
        this.preferences.putBoolean(key, mode);
    }

    @Override
    public int getReadTimeoutSeconds() {
        return appConfig.getReadTimeoutSeconds();
    }

    @Override
    public boolean isInPopupChannelList(String cacheName) {
        return appConfig.isInPopupChannelList(cacheName);
    }

    @Override
    public void setPlaybackCapabilitiesEnabled(boolean isEnabled) {
        preferences.putBoolean("pref_user_playback_capabilities",isEnabled);
    }

    @Override
    public String getDeviceLimitTitle() {
        // Defaults to "Whoops" until setDeviceLimitTitle stores a title. getMaxDeviceLimitTitle
        // returns the same value.
        return preferences.getString("payload_max_device_limit_title","Whoops");
    }

    @Override
    public long getMinBufferMs() {
        return appConfig.getMinBufferMs();
    }

    @Override
    public boolean isMedia3Enabled() {
        return appConfig.isMedia3Enabled();
    }

    @Override
    public void setPlaybackCount(int count) {
        preferences.putInt("pref_playbacks", count);
    }

    /**
     * Zero until setPlaybackCount or setPlayCount stores a count. getPlayCount reads this value.
     */
    @Override
    public int getPlaybackCount() {
        return preferences.getInt("pref_playbacks", 0);
    }

    @Override
    public String getOverlayDisplayPercentage() {
        return appConfig.getOverlayDisplayPercentage();
    }

    @Override
    public String getPlayerPopupBodyMobile() {
        return appConfig.getPlayerPopupBodyMobile();
    }

    @Override
    public boolean isKidsSessionActive() {
        // This flag lives in the kids store, not in the main preferences. setKidsSessionActive
        // writes it there too, and clearUserData clears it.
        return kidsPreferences.getBoolean("kids_session_allowed", false);
    }

    @Override
    public void setStreamingChannelsOnly(boolean value) {
        preferences.putBoolean("filter", value);
    }

    @Override
    public long getMaxBufferMs() {
        return appConfig.getMaxBufferMs();
    }

    @Override
    public boolean isSoftCodecDecoderEnabled() {
        return appConfig.isSoftCodecDecoderEnabled();
    }

    @Override
    public String getLastSavedAppVersion() {
        return preferences.getString("pref_current_app_version", "");
    }

    @Override
    public boolean isKidsPinEnabled() {
        return preferences.getBoolean("kids_enable_pin");
    }

    @Override
    public String getPlayerLeanbackPopupTitle() {
        return appConfig.getPlayerLeanbackPopupTitle();
    }

    @Override
    public String getPlayerMobilePopupTitle() {
        return appConfig.getPlayerMobilePopupTitle();
    }

    @Override
    public String getVersionMessage() {
        return preferences.getString("payload_version_status_message");
    }

    /**
     * Local autoplay preference, default true. It is separate from isAutoplayEnabled, which reads
     * the remote flag and backs isNextEpisodeEnabled.
     */
    @Override
    public boolean isAutoPlayEnabled() {
       return preferences.getBoolean("pref_autoplay",true);
    }

    @Override
    public boolean isInAppRatingEnabled() {
        return appConfig.isInAppRatingEnabled();
    }

    @Override
    public String getPlayerPopupButton() {
        return appConfig.getPlayerPopupButton();
    }

    @Override
    public boolean isFirstSync() {
        // True on a fresh or cleared store, until setFirstSyncDone writes false.
        return preferences.getBoolean("first_sync", true);
    }

    @Override
    public String getMobileDataTitle() {
        // Defaults to "Mobile Data Usage". getWarningTitle returns the same value.
        return preferences.getString("payload_mobile_data_title", "Mobile Data Usage");
    }

    /**
     * Returns appConfig's Single as it is. Both arguments are passed through unchanged.
     */
    @Override
    public Single<FlagrResponseItem> fetchFlags(String entityID, boolean firebaseEnabled) {
        return appConfig.fetchFlagrResponse(entityID, firebaseEnabled);
    }

    @Override
    public boolean isDmpEnabled() {
        return appConfig.isDmpEnabled();
    }

    @Override
    public long getLastCleanupTime() {
        // Zero until updateLastCleanupTime has stored a timestamp.
        return preferences.getLong("pref_old_files_timestamp", 0L);
    }

    @Override
    public int getMinPlaybackDurationInSeconds() {
        return appConfig.getMinPlaybackDurationInSeconds();
    }

    @Override
    public void setDeviceLimitMessage(String message) {
        preferences.putString("payload_max_device_limit_msg", message);
    }

    @Override
    public boolean isPlaybackEnabled() {
        return isUserPlaybackCapabilitiesEnabled();
    }

    /**
     * Writes to the kids store, the same store isKidsSessionActive and isKidsModeActive read from.
     */
    @Override
    public void setKidsSessionActive(boolean kidsSessionAllowed) {
        kidsPreferences.putBoolean("kids_session_allowed", kidsSessionAllowed);
    }

    @Override
    public boolean isDaiMidrollEnabled() {
        return appConfig.isDaiMidrollEnabled();
    }

    @Override
    public String getVersionTitle() {
        return preferences.getString("payload_version_status_title");
    }

    @Override
    public void setMobileDataMessage(String message) {
        preferences.putString("payload_mobile_data_message", message);
    }

    @Override
    public boolean isAlternativeAudioEnabled() {
        return appConfig.isAlternativeAudioEnabled();
    }

    @Override
    public long getSessionReplaySampleRate() {
        // The key differs from the one used by getSessionSampleRate and setSessionSampleRate, so
        // the two rates are stored independently.
        return preferences.getLong("pref_sessionReplaySampleRate", DEFAULT_SAMPLE_RATE);
    }

    /**
     * Answers whether the id is in the stored set. Once the set holds more than 100 ids, this call
     * also resets it. With 101 ids stored, the call still answers against the full set and then
     * stores an empty set, so later queries return false until addPlaybackId or markPlayed adds
     * ids again.
     */
    @Override
    public boolean isPlaybackIdKnown(String id) {
        Set<String> playbackIds = preferences.getStringSet("pref_playback_ids");
        // Once more than 100 ids are stored, the stored set is reset
        if (playbackIds.size() > 100) {
            // Membership is checked before the reset so that this call still sees the id it was
            // asked about.
            boolean returnValue = playbackIds.contains(id);
            preferences.putStringSet("pref_playback_ids", new HashSet<>());
            return returnValue;
        }
        return playbackIds.contains(id);
    }

    /**
     * Reads the int versionCode from this package's PackageInfo. A failed lookup leaves 0, which
     * getAppVersionName then appends.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        return versionCode;
    }

    @Override
    public int getMinPlaybackSessions() {
        return appConfig.getMinPlaybackSessions();
    }

    @Override
    public boolean isPlaybackStatsEnabled() {
        return preferences.getBoolean("preference_playback_stats", false);
    }

    @Override
    public String getSelectedGenres() {
        return preferences.getString("pref_tv_guide_filtered_channel_groups");
    }

    /**
     * Raw JSON from remote config. getVideoQualities checks whether it is empty, and
     * loadRemoteVideoQualities parses it into the quality list.
     */
    public String getVideoQualityJson() {
        return appConfig.getVideoQuality();
    }

    @Override
    public String getDelayValue() {
        return appConfig.getDelayValue();
    }

    @Override
    public int getChannelIconVersion() {
        // Zero until setChannelIconVersion stores a version.
        return preferences.getInt("stored_channel_icon_version", 0);
    }

    @Override
    public String getVariant() {
        return appConfig.getVariant();
    }

    @Override
    public void setPushOptIn(boolean enable) {
        preferences.putBoolean("pref_user_notifications_enabled", enable);
    }

    @Override
    public void setProductCode(String productCode) {
        preferences.putString("pref_bouquet_selection_product_code", productCode);
    }

    @Override
    public boolean isDaiPrerollLinearEnabled() {
        return appConfig.isDaiPrerollLinearEnabled();
    }

    /**
     * The "\\n" in the default is a literal backslash followed by n, as in getMobileDataMessage.
     * The default applies until setDeviceLimitMessage stores a message. getCustomErrorMessage and
     * getMaxDeviceLimitMessage return this value.
     */
    @Override
    public String getDeviceLimitMessage() {
        final String defaultMsg = "You've reached the maximum device limit on your account (4).\\n" +
                "To watch on this device, please remove one from your list.";
        return preferences.getString("payload_max_device_limit_msg", defaultMsg);
    }

    @Override
    public boolean isSegmentErrorLoggingEnabled() {
        return appConfig.isSegmentErrorLoggingEnabled();
    }

    @Override
    public void setSelfServicePromptEnabled(boolean show) {
        preferences.putBoolean("selfservice_alert_dialog_show", show);
    }

    @Override
    public void setKidsModeNotFirstAccessed(boolean kidsModeFirstAccessed) {
        // Stores the value as given under the key that isKidsModeNotFirstAccessed reads.
        preferences.putBoolean("pref_kids_mode_notfirst_accessed", kidsModeFirstAccessed);
    }

    @Override
    public String getPlayerPopupBodyLeanback() {
        return appConfig.getPlayerPopupBodyLeanback();
    }

    @Override
    public void setUserPackages(String userPackages) {
        preferences.putString("pref_user_packages", userPackages);
    }

    /**
     * Defaults to true when nothing is stored. isKidsModeAccessed, and through it
     * isKidsModeEnabled, return this value.
     */
    public boolean isKidsModeNotFirstAccessed() {
        return preferences.getBoolean("pref_kids_mode_notfirst_accessed", true);
    }

    @Override
    public String getVersionStatus() {
        return appConfig.getVersionStatus();
    }

    @Override
    public long getPlayerReleaseTimeoutMs() {
        return appConfig.getPlayerReleaseTimeoutMs();
    }

    @Override
    public void setAutoPlayEnabled(boolean b) {
        preferences.putBoolean("pref_autoplay",b);
    }

    public int getPlayIntegrityCode() {
        // This returns 0 until setPlayIntegrityResult has stored a code.
        return preferences.getInt("_p", 0);
    }

    /**
     * This and the error getters that follow are aliases. They forward to the remote generic
     * message texts, the remote geo-blocking texts, or the locally stored no-internet, mobile data
     * and device limit texts.
     */
    @Override
    public String getErrorTitle() {
        return getPayloadGenericMessageTitle();
    }

    @Override
    public String getErrorMessage() {
        return getPayloadGenericMessageMessage();
    }

    @Override
    public String getGenericErrorTitle() {
        return getPayloadGenericMessageTitle();
    }

    @Override
    public String getGenericErrorMessage() {
        return getPayloadGenericMessageMessage();
    }

    @Override
    public String getUnavailableTitle() {
        return getGeoBlockingTitle();
    }

    @Override
    public String getUnavailableMessage() {
        return getGeoBlockingMessage();
    }

    @Override
    public String getNoConnectionTitle() {
        return getNoInternetTitle();
    }

    @Override
    public String getNoConnectionMessage() {
        return getNoInternetMessage();
    }

    @Override
    public String getNetworkErrorTitle() {
        return getNoInternetTitle();
    }

    @Override
    public String getNetworkErrorMessage() {
        return getNoInternetMessage();
    }

    @Override
    public String getAlertTitle() {
        return getNoInternetTitle();
    }

    @Override
    public String getRetryMessage() {
        return getNoInternetMessage();
    }

    @Override
    public String getRetryLabel() {
        // Defaults to "Retry" until something writes payload_retry_label. No setter in this class
        // writes that key except the generic setAppSetting path, which stores booleans only.
        return preferences.getString("payload_retry_label", "Retry");
    }

    @Override
    public String getWarningTitle() {
        return getMobileDataTitle();
    }

    @Override
    public String getWarningMessage() {
        return getMobileDataMessage();
    }

    @Override
    public String getChannelPromptTitle() {
        return getPlayerMobilePopupTitle();
    }

    @Override
    public String getChannelPromptMessage() {
        return getPlayerPopupBodyMobile();
    }

    @Override
    public String getChannelPromptButtonText() {
        return getPlayerPopupButton();
    }

    /**
     * Forwards the item name to appConfig's popup channel list check. The prompt's title, body and
     * button come from the three remote getters just above.
     */
    @Override
    public boolean shouldShowChannelPrompt(String item) {
        return isInPopupChannelList(item);
    }

    @Override
    public String getCustomErrorMessage() {
        return getDeviceLimitMessage();
    }

    @Override
    public String getMaxDeviceLimitTitle() {
        return getDeviceLimitTitle();
    }

    @Override
    public String getMaxDeviceLimitMessage() {
        return getDeviceLimitMessage();
    }

    @Override
    public boolean isMobileDownloadEnabled() {
        return isMobileDataDownloadEnabled();
    }

    /**
     * Reads the key written by setMobileDataAutoplay, not the download flag written by
     * setMobileDataDownloadEnabled.
     */
    @Override
    public boolean isMobileDataAllowed() {
        return preferences.getBoolean("pref_mobile_data_autoplay", false);
    }

    @Override
    public boolean isHashedDeviceIdEnabled() {
        return isHashedDeviceIdMigrated();
    }

    @Override
    public boolean isAnonymousAccessEnabled() {
        return preferences.getBoolean("anonymous_access_enabled", false);
    }

    @Override
    public boolean isWatermarkFlagrEnabled() {
        return isWmeEnabled();
    }

    @Override
    public boolean isCastWatermarkEnabled() {
        return isWmeEnabled();
    }

    @Override
    public String getStoredWatermarkToken() {
        // Empty string until something stores pref_watermark_token. getWatermarkKey returns the
        // same value.
        return preferences.getString("pref_watermark_token", "");
    }

    @Override
    public String getWatermarkKey() {
        return getStoredWatermarkToken();
    }

    /**
     * getIntegrityStatus, getAccountVerificationStatus and getProfileVersion all return the stored
     * integrity code through getPlayIntegrityResult, which logs it on each call.
     */
    @Override
    public int getIntegrityStatus() {
        return getPlayIntegrityResult();
    }

    @Override
    public int getAccountVerificationStatus() {
        return getPlayIntegrityResult();
    }

    @Override
    public int getProfileVersion() {
        return getPlayIntegrityResult();
    }

    /**
     * Goes through isPlaybackIdKnown, so this check can also reset the stored set when it holds
     * more than 100 ids.
     */
    @Override
    public boolean isPlayed(String id) {
        return isPlaybackIdKnown(id);
    }

    @Override
    public void markPlayed(String id) {
        addPlaybackId(id);
    }

    @Override
    public int getPlayCount() {
        return getPlaybackCount();
    }

    @Override
    public void setPlayCount(int count) {
        setPlaybackCount(count);
    }

    @Override
    public long getResumePosition() {
        // Zero until saveResumePosition or setTimestamp stores a position. getPlaybackPosition
        // reads the same key through this method.
        return preferences.getLong("pref_resume_position", 0L);
    }

    @Override
    public void saveResumePosition(long position) {
        preferences.putLong("pref_resume_position", position);
    }

    @Override
    public long getPlaybackPosition() {
        return getResumePosition();
    }

    @Override
    public void setTimestamp(long position) {
        saveResumePosition(position);
    }

    @Override
    public long getBookmarkEndGapSeconds() {
        // Zero seconds by default.
        return preferences.getLong("bookmark_end_gap_seconds", 0L);
    }

    @Override
    public String getBookmarkPercentage() {
        // Kept as a string, "90" by default. Callers must parse it themselves.
        return preferences.getString("bookmark_percentage", "90");
    }

    @Override
    public boolean getLiveConfig() {
        return isExoplayerLiveConfigEnabled();
    }

    @Override
    public String getAnalyticsCustomData() {
        return getVariant();
    }

    @Override
    public void refresh() {
        // Every value is read from the stores on each call, so there is nothing to reload.
    }

    @Override
    public boolean isIncludeQueryParamEnabled() {
        // On by default until something stores false under include_query_param.
        return preferences.getBoolean("include_query_param", true);
    }

    @Override
    public String getPrValue() {
        return getProduct();
    }

    @Override
    public String getPaValue() {
        return getGdpr();
    }

    @Override
    public String getScValue() {
        return getScheduling();
    }

    @Override
    public String getAudioOnly() {
        return getStatus();
    }

    @Override
    public String getAutoPlayPercentage() {
        return getOverlayDisplayPercentage();
    }

    @Override
    public long getAutoPlayBufferSeconds() {
        return getCountdown();
    }

    /**
     * Forwards to the remote autoplay flag, not to the local pref_autoplay setting read by
     * isAutoPlayEnabled.
     */
    @Override
    public boolean isNextEpisodeEnabled() {
        return isAutoplayEnabled();
    }

    @Override
    public boolean isBrowsePaddingEnabled() {
        return preferences.getBoolean("pref_browse_padding", false);
    }

    @Override
    public boolean isTutorialShown(String key) {
        return getAppSetting(key);
    }

    @Override
    public void setTutorialShown(boolean shown, String key) {
        setAppSetting(shown, key);
    }

    @Override
    public boolean isNewPlayerEnabled() {
        return isMedia3Enabled();
    }

    @Override
    public boolean isSnackbarPending() {
        // False until setSnackbarPending stores true. The flag stays set until it is explicitly
        // stored as false or the store is cleared.
        return preferences.getBoolean("pref_snackbar_pending", false);
    }

    @Override
    public void setSnackbarPending(boolean pending) {
        preferences.putBoolean("pref_snackbar_pending", pending);
    }

    @Override
    public void setLogoutRequested(boolean requested) {
        preferences.putBoolean("pref_logout_requested", requested);
    }

    @Override
    public boolean isStartupFlagSet() {
        // Read with a default of false.
        return preferences.getBoolean("pref_startup_flag", false);
    }

    @Override
    public void setStartupState(int state) {
        preferences.putInt("pref_startup_state", state);
    }

    @Override
    public String getProfileMode() {
        return getAppMode();
    }

    @Override
    public void setProfileMode(String mode) {
        setAppMode(mode);
    }

    @Override
    public void setMode(String mode) {
        setAppMode(mode);
    }

    @Override
    public void setPinRequestedFor(String mode) {
        setAppMode(mode);
    }

    /**
     * The constant is compared first, so a null mode from a missing pref_app_mode yields false
     * instead of throwing.
     */
    @Override
    public boolean isParentMode() {
        return "parent".equals(getAppMode());
    }

    /**
     * Reads the kids store through isKidsSessionActive, not the main preferences.
     */
    @Override
    public boolean isKidsModeActive() {
        return isKidsSessionActive();
    }

    @Override
    public boolean isPinEnabled() {
        return isKidsPinEnabled();
    }

    @Override
    public boolean isKidsProfileEnabled() {
        return hasKidsPin();
    }

    @Override
    public boolean isKidsModeEnabled() {
        return isKidsModeAccessed();
    }

    @Override
    public void setPinVerified(boolean verified) {
        // Written to the kids store, so clearUserData resets it along with the kids session flag.
        kidsPreferences.putBoolean("kids_pin_verified", verified);
    }

    @Override
    public boolean isBetaEnabled() {
        return preferences.getBoolean("pref_cast_beta", false);
    }

    @Override
    public String getSavedBouquetId() {
        return getProductCode();
    }

    @Override
    public String getAppName() {
        // Reads the app_name string resource, so the result follows the current locale's
        // resources.
        return context.getString(com.multichoice.gotv.R.string.app_name);
    }

    @Override
    public boolean isShortcutsEnabled() {
        return preferences.getBoolean("pref_shortcuts_enabled", true);
    }

    @Override
    public String getSelectedProfileId() {
        return getProfileId();
    }

    @Override
    public String getSubsectionSetting() {
        return getProfileId();
    }

    @Override
    public String getChannelId() {
        return getProfileId();
    }

    @Override
    public boolean isTrackingEnabled() {
        return isReportButtonClicksEnabled();
    }

    @Override
    public boolean isSegmentEnabled() {
        return isAnalyticsSegmentEnabled();
    }

    @Override
    public boolean isWelredorEnabled() {
        return isDmpEnabled();
    }

    @Override
    public long getSessionTimeout() {
        return getSessionSampleRate();
    }

    @Override
    public long getFlushInterval() {
        return getSessionReplaySampleRate();
    }

    @Override
    public String getAppPackage() {
        // The package name from the Context, the same name used for the PackageInfo lookups in
        // getAppVersion and getVersionCode.
        return context.getPackageName();
    }

    @Override
    public boolean isAudioLanguageSelectionEnabled() {
        return isAlternativeAudioEnabled();
    }

    @Override
    public String getVersionName() {
        return getAppVersion();
    }

    /**
     * Fetched from the account service through ServiceLocator on every call and not kept in
     * preferences. authToken forwards here.
     */
    @Override
    public String getSessionToken() {
        return ServiceLocator.getContainer().getAccountService().getAccessToken();
    }

    @Override
    public String authToken() {
        return getSessionToken();
    }

    @Override
    public String getContinueWatchingDelay() {
        return getDelayValue();
    }

    /**
     * Stores the override value and switches the override on. From then on,
     * isAnalyticsSegmentEnabled returns the stored value instead of the remote flag, until the
     * store is cleared or the override key is written again.
     */
    @Override
    public void setAnalyticsEnabled(boolean enabled) {
        preferences.putBoolean("analytics_segment_override_value", enabled);
        preferences.putBoolean("override_analytics_remote_config", true);
    }

    @Override
    public Completable loadSettings(String packageId, boolean b) {
        return syncSettings(packageId, b);
    }

    @Override
    public String getWatchButtonResume() {
        return getResume();
    }

    @Override
    public String getWatchButtonWatchAgain() {
        return getWatchAgain();
    }

    @Override
    public String getWatchButtonWatch() {
        return getWatch();
    }

    @Override
    public Drawable getMoreBackground() {
        return getBackgroundDrawable();
    }

    @Override
    public boolean isRecommendationsDisabled() {
        // False by default, so recommendations are enabled unless true has been stored.
        return preferences.getBoolean("pref_recommendations_disabled", false);
    }

    @Override
    public void setShowAppAlert(boolean show) {
        preferences.putBoolean("pref_show_app_alert", show);
    }

    @Override
    public void setDrmEnabled(boolean enabled) {
        setPushOptIn(enabled);
    }

    @Override
    public void setUserPackage(String userPackage) {
        setUserPackages(userPackage);
    }

    @Override
    public void setUserCountry(String country) {
        setCountryCode(country);
    }

    @Override
    public void setCloudDvrEnabled(boolean enabled) {
        setPlaybackCapabilitiesEnabled(enabled);
    }

    @Override
    public boolean isLegacyDeviceDeregistered() {
        // False until setLegacyDeviceDeregistered stores true. That setter only writes true.
        return preferences.getBoolean("legacy_device_deregistered", false);
    }

    @Override
    public void setLegacyDeviceDeregistered() {
        preferences.putBoolean("legacy_device_deregistered", true);
    }

    @Override
    public String getUserId() {
        // Fetched from the account service through ServiceLocator on each call, like
        // getSessionToken, and not kept in preferences.
        return ServiceLocator.getContainer().getAccountService().getUserName();
    }

    @Override
    public boolean isTrailerDisabled() {
        return preferences.getBoolean("pref_trailer_disabled", false);
    }
}
