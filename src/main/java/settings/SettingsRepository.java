/*
 * Declares one facade over two kinds of values: setter and getter pairs for values the device
 * keeps, and getters whose names match FlagrConfigProvider's, such as isSsaiEnabled or
 * getMinBufferMs. Some matching values change type on the way: getPlayerSkipTime and
 * getHeartbeatInterval return a Duration, where the remote getters return a Long named in seconds.
 * syncSettings, loadSettings and fetchFlags return Completable or Single, while every other method
 * is a plain synchronous call that cannot wait for them to finish.
 */
package settings;

import android.graphics.drawable.Drawable;

import com.seltetor.now.android.model.flagr.FlagrResponseItem;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.videoquality.VideoQuality;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.threeten.bp.Duration;

/**
 * The app's settings: values stored on the device, with the remote flags passed through.
 */
public interface SettingsRepository {
    /**
     * Takes no argument and returns nothing; no method here reads the count back, and
     * isDeveloperModeEnabled is the only developer-related getter.
     */
    void incrementDeveloperOptionsCounter();

    boolean isAutoTimeEnabled();

    String getAppVersionName();

    /**
     * Returns a threetenbp Duration, as do getPlayerSkipTime, getLiveStreamTimeout and
     * getHeartbeatInterval; a Duration carries its own unit, so callers convert with toMillis or
     * toSeconds instead of assuming one.
     */
    Duration getRecommendationsInterval();

    /**
     * Written as a long and read back through getMaxBitrate, also a long; neither name states a
     * unit.
     */
    void setMaxBitrateSetting(long bitrateSetting);

    boolean isAnalyticsSegmentEnabled();

    /**
     * clearUserData and clearAppData are distinct void calls whose signatures don't say which
     * values each removes, so check what each clears before using one in place of the other.
     */
    void clearUserData();

    int getTvGuideDisplayMode();

    VideoQuality getCurrentVideoQuality();

    void setCurrentProfile(Profile profile);

    int getPlayIntegrityResult();

    List<VideoQuality> getVideoQualities();

    Duration getPlayerSkipTime();

    Drawable getBackgroundDrawable();

    void clearAppData();

    void setMobileDataDownloadEnabled(boolean enabled);

    /**
     * Stands apart from markPlayed and isPlayed, which also take a String id; nothing in the
     * signatures ties the two pairs together.
     */
    void addPlaybackId(String id);

    Duration getLiveStreamTimeout();

    boolean isReportButtonClicksEnabled();

    long getSessionSampleRate();

    void setDeviceLimitTitle(String title);

    int getMinSampleSize();

    boolean shouldAnimate();

    String getPushNotificationsText();

    String getApiVersion();

    boolean isBitmovinLoggingEnabled();

    void setSessionReplaySampleRate(long sessionReplaySampleRate);

    String getPushNotificationsDescription();

    String getClientType();

    long getCountdown();

    void saveDeviceId(String deviceId);

    String getCountryCode();

    String getTcsUrl();

    void setTvGuideDisplayMode(int flag);

    void setVersionStatusTitle(String title);

    boolean isQuickActionsEnabled();

    boolean isDownloadsFirstTimeAccessed();

    boolean isTablet();

    boolean isRemoteRecordingEnabled();

    String getProfileName();

    String getPayloadGenericMessageMessage();

    String getAvatarUrl();

    boolean isPushOptIn();

    boolean isSkipAdForBkmrkEnabled();

    /**
     * Takes no argument, like setProvisioningDeviceIdMigrated, setFirstSyncDone and
     * setLegacyDeviceDeregistered, so these flags can only be turned on, never off, through their
     * own setters.
     */
    void setHashedDeviceIdMigrated();

    String getProductCode();

    String getPayloadGenericMessageTitle();

    boolean isKidsModeAccessed();

    String getUserPackages();

    String getResume();

    void setMobileDataTitle(String title);

    boolean isProvisioningDeviceIdMigrated();

    void setLastSavedAppVersion(String version);

    void setCountryCode(String countryCode);

    double getMinBitrateMb();

    boolean hasKidsPin();

    boolean isLeanbackStreamaEnabled();

    String getNoInternetMessage();

    boolean isSsaiEnabled();

    String getWatch();

    boolean isBandwidthMeterEnabled();

    double getWarnBitrateMb();

    void setSelectedGenres(String filteredGroups);

    String getWriteKey();

    boolean isPictureInPictureEnabled();

    boolean isStreamingChannelsOnly();

    String getWatchAgain();

    void setSessionSampleRate(long sessionSampleRate);

    void setChannelIconVersion(int channelIconVersion);

    String getDelay();

    String getMobileDataMessage();

    boolean isMobileTvOtpEnabled();

    boolean getAppSetting(String pref);

    void setNoInternetTitle(String title);

    String getProduct();

    String getProfileId();

    void setFirstSyncDone();

    String getScheduling();

    void setMobileDataAutoplay(boolean enabled);

    long getMaxBitrate();

    long getLiveTargetOffset();

    String getNoInternetTitle();

    String getGdpr();

    void setProvisioningDeviceIdMigrated();

    boolean hasCachedSession();

    String getStatus();

    String getStatusBarColor();

    /**
     * Returns a VideoQuality, whereas FlagrConfigProvider's getVideoQuality returns a String;
     * getCurrentVideoQuality and the list from getVideoQualities are separate reads of the same
     * type.
     */
    VideoQuality getVideoQuality();

    boolean isAutoplayEnabled();

    boolean isHashedDeviceIdMigrated();

    boolean isMobileDataDownloadEnabled();

    String getMessage();

    String getHeading();

    void setNoInternetMessage(String message);

    void setPlayIntegrityResult(int playIntegrityCode);

    boolean isContinueWatchingEnabled();

    String getWarnBandwidthMessage();

    void setAppMode(String mode);

    void setDownloadsFirstTimeAccessed(boolean value);

    String getFaqUrl();

    int getMaxSampleSize();

    void setVersionStatusMessage(String message);

    Duration getHeartbeatInterval();

    long getBufferForPlaybackAfterRebufferMs();

    String getGeoBlockingTitle();

    String getAppVersion();

    boolean isCronetEnabled();

    boolean isExoplayerLiveConfigEnabled();

    boolean isDeveloperModeEnabled();

    void updateLastCleanupTime();

    String getDeviceId();

    boolean isExoplayerPrioritizeTimeEnabled();

    String getGeoBlockingMessage();

    /**
     * Same signature as loadSettings: a package id and a boolean named b, returning a Completable
     * that carries only success or failure; the results are read afterwards through the
     * synchronous getters.
     */
    Completable syncSettings(String packageId, boolean b);

    boolean isSelfServicePromptEnabled();

    long getBufferForPlaybackMs();

    boolean isWmeEnabled();

    String getAppMode();

    /**
     * The value comes before the key, as in setTutorialShown, while getAppSetting and
     * isTutorialShown take the key alone.
     */
    void setAppSetting(boolean mode, String key);

    int getReadTimeoutSeconds();

    boolean isInPopupChannelList(String cacheName);

    void setPlaybackCapabilitiesEnabled(boolean isEnabled);

    String getDeviceLimitTitle();

    long getMinBufferMs();

    boolean isMedia3Enabled();

    /**
     * getPlaybackCount/setPlaybackCount and getPlayCount/setPlayCount are two separate int pairs
     * with similar names; keep each setter matched with its own getter.
     */
    void setPlaybackCount(int count);

    int getPlaybackCount();

    String getOverlayDisplayPercentage();

    String getPlayerPopupBodyMobile();

    boolean isKidsSessionActive();

    void setStreamingChannelsOnly(boolean value);

    long getMaxBufferMs();

    boolean isSoftCodecDecoderEnabled();

    String getLastSavedAppVersion();

    boolean isKidsPinEnabled();

    String getPlayerLeanbackPopupTitle();

    String getPlayerMobilePopupTitle();

    String getVersionMessage();

    /**
     * Differs from isAutoplayEnabled only by the capital P; setAutoPlayEnabled matches this
     * spelling, while only isAutoplayEnabled shares its name with FlagrConfigProvider.
     */
    boolean isAutoPlayEnabled();

    boolean isInAppRatingEnabled();

    String getPlayerPopupButton();

    boolean isFirstSync();

    String getMobileDataTitle();

    /**
     * Yields the whole response item, the same type as FlagrConfigProvider.fetchFlagrResponse,
     * unlike syncSettings and loadSettings, which yield only completion.
     */
    Single<FlagrResponseItem> fetchFlags(String entityID, boolean firebaseEnabled);

    boolean isDmpEnabled();

    long getLastCleanupTime();

    int getMinPlaybackDurationInSeconds();

    void setDeviceLimitMessage(String message);

    boolean isPlaybackEnabled();

    void setKidsSessionActive(boolean kidsSessionAllowed);

    boolean isDaiMidrollEnabled();

    String getVersionTitle();

    void setMobileDataMessage(String message);

    boolean isAlternativeAudioEnabled();

    long getSessionReplaySampleRate();

    boolean isPlaybackIdKnown(String id);

    int getMinPlaybackSessions();

    boolean isPlaybackStatsEnabled();

    String getSelectedGenres();

    String getDelayValue();

    int getChannelIconVersion();

    String getVariant();

    void setPushOptIn(boolean enable);

    void setProductCode(String productCode);

    boolean isDaiPrerollLinearEnabled();

    String getDeviceLimitMessage();

    boolean isSegmentErrorLoggingEnabled();

    void setSelfServicePromptEnabled(boolean show);

    void setKidsModeNotFirstAccessed(boolean kidsModeFirstAccessed);

    String getPlayerPopupBodyLeanback();

    void setUserPackages(String userPackages);

    String getVersionStatus();

    long getPlayerReleaseTimeoutMs();

    void setAutoPlayEnabled(boolean b);

    String getErrorTitle();

    String getErrorMessage();

    String getGenericErrorTitle();

    String getGenericErrorMessage();

    String getUnavailableTitle();

    String getUnavailableMessage();

    String getNoConnectionTitle();

    String getNoConnectionMessage();

    String getNetworkErrorTitle();

    String getNetworkErrorMessage();

    String getAlertTitle();

    String getRetryMessage();

    String getRetryLabel();

    String getWarningTitle();

    String getWarningMessage();

    String getChannelPromptTitle();

    String getChannelPromptMessage();

    String getChannelPromptButtonText();

    boolean shouldShowChannelPrompt(String item);

    String getCustomErrorMessage();

    String getMaxDeviceLimitTitle();

    String getMaxDeviceLimitMessage();

    boolean isMobileDownloadEnabled();

    boolean isMobileDataAllowed();

    boolean isHashedDeviceIdEnabled();

    boolean isAnonymousAccessEnabled();

    boolean isWatermarkFlagrEnabled();

    boolean isCastWatermarkEnabled();

    String getStoredWatermarkToken();

    String getWatermarkKey();

    int getIntegrityStatus();

    int getAccountVerificationStatus();

    int getProfileVersion();

    boolean isPlayed(String id);

    void markPlayed(String id);

    int getPlayCount();

    void setPlayCount(int count);

    long getResumePosition();

    void saveResumePosition(long position);

    long getPlaybackPosition();

    void setTimestamp(long position);

    long getBookmarkEndGapSeconds();

    String getBookmarkPercentage();

    boolean getLiveConfig();

    String getAnalyticsCustomData();

    /**
     * Returns void, unlike the Completable methods, so the caller gets no signal of when or
     * whether it finished.
     */
    void refresh();

    boolean isIncludeQueryParamEnabled();

    String getPrValue();

    String getPaValue();

    String getScValue();

    String getAudioOnly();

    String getAutoPlayPercentage();

    long getAutoPlayBufferSeconds();

    boolean isNextEpisodeEnabled();

    boolean isBrowsePaddingEnabled();

    boolean isTutorialShown(String key);

    void setTutorialShown(boolean shown, String key);

    boolean isNewPlayerEnabled();

    boolean isSnackbarPending();

    void setSnackbarPending(boolean pending);

    void setLogoutRequested(boolean requested);

    boolean isStartupFlagSet();

    void setStartupState(int state);

    String getProfileMode();

    void setProfileMode(String mode);

    void setMode(String mode);

    void setPinRequestedFor(String mode);

    boolean isParentMode();

    boolean isKidsModeActive();

    boolean isPinEnabled();

    boolean isKidsProfileEnabled();

    boolean isKidsModeEnabled();

    void setPinVerified(boolean verified);

    boolean isBetaEnabled();

    String getSavedBouquetId();

    String getAppName();

    boolean isShortcutsEnabled();

    String getSelectedProfileId();

    String getSubsectionSetting();

    String getChannelId();

    boolean isTrackingEnabled();

    boolean isSegmentEnabled();

    boolean isWelredorEnabled();

    /**
     * getSessionTimeout and getFlushInterval are plain longs with no unit in their names, unlike
     * the Duration getters, so the unit has to be taken from the implementation.
     */
    long getSessionTimeout();

    long getFlushInterval();

    String getAppPackage();

    boolean isAudioLanguageSelectionEnabled();

    String getVersionName();

    String getSessionToken();

    String authToken();

    String getContinueWatchingDelay();

    void setAnalyticsEnabled(boolean enabled);

    Completable loadSettings(String packageId, boolean b);

    String getWatchButtonResume();

    String getWatchButtonWatchAgain();

    String getWatchButtonWatch();

    Drawable getMoreBackground();

    boolean isRecommendationsDisabled();

    void setShowAppAlert(boolean show);

    void setDrmEnabled(boolean enabled);

    void setUserPackage(String userPackage);

    void setUserCountry(String country);

    void setCloudDvrEnabled(boolean enabled);

    boolean isLegacyDeviceDeregistered();

    void setLegacyDeviceDeregistered();

    String getUserId();

    boolean isTrailerDisabled();
}
