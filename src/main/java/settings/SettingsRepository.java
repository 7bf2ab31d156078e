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
    void incrementDeveloperOptionsCounter();

    boolean isAutoTimeEnabled();

    String getAppVersionName();

    Duration getRecommendationsInterval();

    void setMaxBitrateSetting(long bitrateSetting);

    boolean isAnalyticsSegmentEnabled();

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

    void addPlaybackId(String id);

    Duration getLiveStreamTimeout();

    boolean isReportButtonClicksEnabled();

    long getSessionSampleRate();

    void setDeviceLimitTitle(String s);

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

    void setVersionStatusTitle(String s);

    boolean isQuickActionsEnabled();

    boolean isDownloadsFirstTimeAccessed();

    boolean isTablet();

    boolean isRemoteRecordingEnabled();

    String getProfileName();

    String getPayloadGenericMessageMessage();

    String getAvatarUrl();

    boolean isPushOptIn();

    boolean isSkipAdForBkmrkEnabled();

    void setHashedDeviceIdMigrated();

    String getProductCode();

    String getPayloadGenericMessageTitle();

    boolean isKidsModeAccessed();

    String getUserPackages();

    String getResume();

    void setMobileDataTitle(String s);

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

    void setNoInternetTitle(String s);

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

    VideoQuality getVideoQuality();

    boolean isAutoplayEnabled();

    boolean isHashedDeviceIdMigrated();

    boolean isMobileDataDownloadEnabled();

    String getMessage();

    String getHeading();

    void setNoInternetMessage(String s);

    void setPlayIntegrityResult(int playIntegrityCode);

    boolean isContinueWatchingEnabled();

    String getWarnBandwidthMessage();

    void setAppMode(String mode);

    void setDownloadsFirstTimeAccessed(boolean value);

    String getFaqUrl();

    int getMaxSampleSize();

    void setVersionStatusMessage(String s);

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

    Completable syncSettings(String packageId, boolean b);

    boolean isSelfServicePromptEnabled();

    long getBufferForPlaybackMs();

    boolean isWmeEnabled();

    String getAppMode();

    void setAppSetting(boolean mode, String key);

    int getReadTimeoutSeconds();

    boolean isInPopupChannelList(String cacheName);

    void setPlaybackCapabilitiesEnabled(boolean isEnabled);

    String getDeviceLimitTitle();

    long getMinBufferMs();

    boolean isMedia3Enabled();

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

    boolean isAutoPlayEnabled();

    boolean isInAppRatingEnabled();

    String getPlayerPopupButton();

    boolean isFirstSync();

    String getMobileDataTitle();

    Single<FlagrResponseItem> fetchFlags(String entityID, boolean firebaseEnabled);

    boolean isDmpEnabled();

    long getLastCleanupTime();

    int getMinPlaybackDurationInSeconds();

    void setDeviceLimitMessage(String s);

    boolean isPlaybackEnabled();

    void setKidsSessionActive(boolean kidsSessionAllowed);

    boolean isDaiMidrollEnabled();

    String getVersionTitle();

    void setMobileDataMessage(String s);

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

    void setProductCode(String s);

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
}
