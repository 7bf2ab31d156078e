/*
 * Declares two reactive calls that fetch the configuration and a long run of synchronous getters
 * that report its values. The getters return plain types with no Rx wrapper, so they cannot wait
 * for a fetch still in flight; what a getter returns before the first refresh completes is up to
 * the implementation. The values fall into on/off switches, texts for dialogs and player screens,
 * and numbers that tune playback, such as buffer lengths, sample sizes and timeouts.
 */
package settings;

import com.seltetor.now.android.model.flagr.FlagrResponseItem;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Remote feature flags and texts, fetched from the Flagr service and kept until the next refresh.
 */
public interface FlagrConfigProvider {
    /**
     * Emits the whole response item once or fails with an error, whereas refreshFlagrConfigs
     * reports only completion and leaves the values to be read through the getters.
     */
    Single<FlagrResponseItem> fetchFlagrResponse(String deviceId, boolean backgroundSync);

    boolean isInPopupChannelList(String item);

    Completable refreshFlagrConfigs(final String deviceId, boolean backgroundSync);

    boolean isReportButtonClicksEnabled();

    /**
     * Boxed Long, as are getPlayerSkipTimeSeconds and getPlayerHeartbeatSeconds, so the type
     * admits null; unboxing a null straight into a long throws NullPointerException.
     */
    Long getTvRecommendationsRefreshTimeMinutes();

    boolean isBitmovinLoggingEnabled();

    boolean isQuickActionsEnabled();

    String getVideoQuality();

    boolean isRemoteRecordingEnabled();

    boolean isSkipAdForBkmrkEnabled();

    String getPushNotificationsText();

    boolean isAnalyticsSegmentEnabled();

    String getPushNotificationsDescription();

    String getTcsUrl();

    String getPayloadGenericMessageMessage();

    String getPayloadGenericMessageTitle();

    boolean isLeanbackStreamaEnabled();

    String getResume();

    String getWatch();

    String getWatchAgain();

    String getDelay();

    boolean isSsaiEnabled();

    String getProduct();

    String getScheduling();

    String getGdpr();

    String getStatus();

    String getMessage();

    String getHeading();

    boolean isBandwidthMeterEnabled();

    /**
     * The minimum and maximum come from separate getters, and nothing in these signatures keeps
     * the first from being larger than the second.
     */
    int getMinSampleSize();

    int getMaxSampleSize();

    double getMinBitrateMb();

    double getWarnBitrateMb();

    String getWarnBandwidthMessage();

    boolean isPictureInPictureEnabled();

    String getFaqUrl();

    Long getPlayerSkipTimeSeconds();

    int getReadTimeoutSeconds();

    boolean isMobileTvOtpEnabled();

    String getGeoBlockingTitle();

    String getGeoBlockingMessage();

    long getCountdown();

    String getOverlayDisplayPercentage();

    boolean isAutoplayEnabled();

    boolean isContinueWatchingEnabled();

    String getPlayerPopupBodyMobile();

    String getPlayerLeanbackPopupTitle();

    String getPlayerMobilePopupTitle();

    String getPlayerPopupButton();

    Long getPlayerHeartbeatSeconds();

    String getDelayValue();

    String getVariant();

    boolean isCronetEnabled();

    long getLiveTargetOffset();

    boolean isExoplayerLiveConfigEnabled();

    long getBufferForPlaybackAfterRebufferMs();

    long getBufferForPlaybackMs();

    long getMinBufferMs();

    long getMaxBufferMs();

    boolean isExoplayerPrioritizeTimeEnabled();

    boolean isWmeEnabled();

    boolean isMedia3Enabled();

    long getPlayerReleaseTimeoutMs();

    boolean isSoftCodecDecoderEnabled();

    String getPlayerPopupBodyLeanback();

    boolean isInAppRatingEnabled();

    int getMinPlaybackDurationInSeconds();

    int getMinPlaybackSessions();

    boolean isDmpEnabled();

    String getBackgroundGradientStart();

    String getBackgroundGradientEnd();

    boolean isDaiMidrollEnabled();

    boolean isAlternativeAudioEnabled();

    boolean isDaiPrerollLinearEnabled();

    boolean isSegmentErrorLoggingEnabled();

    String getVersionStatus();

    boolean isCompanionAppLinkEnabled();
}
