/*
 * Declares an event sink for player, navigation, download, account and analytics events. Every
 * callback has an empty default body, so implementers override only what they need and an
 * unhandled event does nothing. The interface also nests the argument types passed through those
 * callbacks: QueryOptions, a fluent holder of device, country, profile and language codes, and
 * ParamMap, a String-to-Object HashMap. Three ParamMap subclasses fill fixed keys in their
 * constructors: kids PIN state, live stream timeout and maximum bitrate.
 */
package app.playback3;

import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem;
import com.seltetor.now.android.model.flagr.FlagrConfigItem;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

import analytics.player.TrackingSection;
import app.ads.Pair2;
import app.content.Download;
import org.threeten.bp.Duration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

public interface PlayerListener {
    default void onPlayerMessage(final String message, String param, String csv) {
    }

    /**
     * Click callbacks receive a mutable QueryOptions; a listener that keeps it past the call can
     * take a snapshot with copy().
     */
    default void onItemClick(final EditorialItem item, final QueryOptions options) {
    }

    default void onMessageShown(final String message) {
    }

    default void onPlayerException(final VideoMetadata videoMetadata, final ExoPlaybackException cause, String message) {
    }

    default void onBufferingChanged(final boolean isBuffering) {
    }

    default void onPlayCompleted(final VideoMetadata videoMetadata) {
    }

    default void onAuthRequest(final String authName, String message) {
    }

    default void onSubscribeRequest() {
    }

    default void onReminderSet(String message) {
    }

    default void onMediaSwitch(VideoMetadata videoMetadata, String message, Duration position, Duration duration) {
    }

    default void onStreamSelected(VideoMetadata videoMetadata, String message, Duration position, Duration lastLiveTime) {
    }

    default void onBannerClick(String searchTerm) {
    }

    default void onScreenOpen(String screen) {
    }

    default void onRetry(String message) {
    }

    default void onSubtitleChanged(String screen) {
    }

    default void onTrackChanged(String screen) {
    }

    default void onNavigate(String title, String overlayName) {
    }

    /**
     * formats is a Pair2 of Format values, passed through unchanged.
     */
    default void onPlaybackInfo(VideoMetadata videoMetadata, Pair2<Format, Format> formats, String extra) {
    }

    default void onLinked(String title, String buttonText, String assetId) {
    }

    default void onPlaybackStart(final VideoMetadata videoMetadata, final Duration position, String message) {
    }

    default void onPlaybackStop(final VideoMetadata videoMetadata) {
    }

    default void onAccountEvent(String title, String buttonText, String assetId, boolean watched) {
    }

    default void onClose(String screen) {
    }

    default void onIoError(String message, IOException cause) {
    }

    /**
     * LegacyPlayerListener redeclares this method without a body, so its implementers must supply
     * it even though this default exists.
     */
    default void onEvent(String a, String b, String s) {
    }

    default void onDownloadError(String message, Download download, Throwable error) {
    }

    default void onFailure(Throwable e) {
    }

    default void onSettingChanged(String key, String value) {
    }

    default void onReady() {
    }

    default void onBack() {
    }

    default void onFinish() {
    }

    default void onLoadComplete(String code, String message, String error, String correlationId) {
    }

    default void onFlagrConfigs(final List<FlagrConfigItem> flags) {
    }

    default void onWarning(final String message) {
    }

    default void onUpdate(String errorReason) {
    }

    default void onMediaReady(final VideoMetadata videoMetadata, Duration startAt, String message, boolean isLive, QueryOptions options) {
    }

    default void onMediaChanged(VideoMetadata videoMetadata, Duration startAt, String message, Duration begin, Duration end) {
    }

    default void onRemove(String screen) {
    }

    /**
     * Overloaded by arity: this version takes four Strings, and a call with three Strings resolves
     * to the other onDeepLink further down.
     */
    default void onDeepLink(String type, String id, String url, String profileId) {
    }

    default void onPageOpen(String profile, String page, String tab) {
    }

    default void onNotify(String referrer) {
    }

    default void onCardClick(final CardItem cardItem, QueryOptions options) {
    }

    default void onQualityChanged(VideoMetadata metadata, int params) {
    }

    default void onUrlOpen(String buttonName) {
    }

    /**
     * Takes the channelGroup ChannelItem, a different type from the imported ChannelItem used by
     * onChannelClick, so the two calls are told apart by argument type.
     */
    default void onGroupChannelClick(final com.seltetor.now.android.model.channelGroup.ChannelItem channelItem, QueryOptions options) {
    }

    default void onChannelClick(final ChannelItem channelItem, QueryOptions options) {
    }

    default void onChannelGridClick(final ChannelGridItem channelGridItem, QueryOptions options) {
    }

    default void onVideoClick(final VideoItem videoItem, QueryOptions options, final ProgramItem programItem) {
    }

    default void onProgramVideoSelected(ProgramItem programItem, VideoItem videoItem, String referrer) {
    }

    /**
     * Accepts any ParamMap, including the KidsPinParams, LiveTimeoutPreference and
     * MaxBitratePreference presets below.
     */
    default void onParamsChanged(final ParamMap map) {
    }

    default void onHttpError(final HttpException cause) {
    }

    default void onPinEntered(final String pinCode) {
    }

    default void onPinCancelled(final String pinCode) {
    }

    @Deprecated
    default void onLegacyProgress(VideoMetadata metadata, int progress) {
    }

    default void onPlayStarted (VideoMetadata videoMetadata) {
    }

    default void onMetadataLoaded(VideoMetadata videoMetadata) {
    }

    default void onCancel() {
    }

    default void onMediaSeek(VideoMetadata videoMetadata, String message, Duration position, Duration duration) {
    }

    default void onSeekForward(VideoMetadata videoMetadata) {
    }

    default void onSeekBackward(VideoMetadata videoMetadata) {
    }

    /**
     * LegacyPlayerListener redeclares this default with the same empty body.
     */
    default void onPictureInPicture(VideoMetadata videoMetadata) {
    }

    default void onStatusChanged(String section) {
    }

    default void onErrorMessage(String s) {
    }

    default void onSearch(String screen) {
    }

    default void onSectionOpen(String screen) {
    }

    default void onRefresh() {
    }

    default void onMobileTvOtp() {
    }

    /**
     * Three-String overload; a four-String call resolves to the onDeepLink above.
     */
    default void onDeepLink(String title, String buttonText, String overlayName) {
    }

    default void setCategory(String category) {
    }

    /**
     * Fills three fixed keys from its arguments; section must not be null, because its getValue is
     * read in the constructor, and isPinRequired is stored autoboxed as a Boolean.
     */
    class KidsPinParams extends ParamMap {

        public KidsPinParams(String action, boolean isPinRequired, TrackingSection section) {
            super();
            put("kids_pin_state", isPinRequired);
            put("section_name", section.getValue());
            put("kids_pin_action", action);
        }
    }

    /**
     * A plain HashMap of String to Object with no added behaviour; the subclasses only put keys in
     * their constructors, and callers may still put or overwrite any key afterwards.
     */
    class ParamMap extends HashMap<String, Object> {
    }

    /**
     * Mutable options object: all four fields start null until set, and each setter returns this,
     * so calls chain.
     */
    class QueryOptions {
        private String deviceId;
        private String countryCode;
        private String profileId;
        private String languageCode;

        public String getLanguageCode() {
            return languageCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getProfileId() {
            return profileId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public QueryOptions setDeviceId(final String deviceId) {

            this.deviceId = deviceId;

            return this;
        }

        public QueryOptions setProfileId(final String profileId) {

            this.profileId = profileId;

            return this;
        }

        public QueryOptions setLanguageCode(final String languageCode) {

            this.languageCode = languageCode;

            return this;
        }

        public QueryOptions setCountryCode(final String countryCode) {

            this.countryCode = countryCode;

            return this;
        }

        /**
         * Builds a new instance by chaining the four setters with this object's values, so later
         * setter calls on the copy leave the original alone; the String references are shared, and
         * Strings are immutable.
         */
        public QueryOptions copy() {
            return new QueryOptions()
                    .setDeviceId(this.getDeviceId())
                    .setCountryCode(this.getCountryCode())
                    .setProfileId(this.getProfileId())
                    .setLanguageCode(this.getLanguageCode());
        }
    }

    /**
     * Stores timeoutAt under one fixed key, autoboxed as a Long.
     */
    class LiveTimeoutPreference extends ParamMap {

        public LiveTimeoutPreference(long timeoutAt) {
            super();
            put("pref_live_stream_timeout_int", timeoutAt);
        }
    }

    /**
     * Stores maxBitrate under one fixed key, autoboxed as a Long.
     */
    class MaxBitratePreference extends ParamMap {

        public MaxBitratePreference(long maxBitrate) {
            super();
            put("pref_max_bitrate", maxBitrate);
        }
    }
}
