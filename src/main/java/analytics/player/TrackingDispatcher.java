/*
 * Fans out player and navigation analytics callbacks to a list of PlayerListener trackers, calling
 * each one in the order it was registered. The list starts empty and is filled only by onBack,
 * which reads the settings store to decide which trackers to create, so calls made before the
 * first onBack reach nobody. A few calls are gated: onDeepLink and onPlayerMessage check the
 * settings store's tracking switch on every call, while onNavigate and onPageOpen also need onBack
 * to have run first. The seven overrides at the end of the class accept their arguments and
 * forward nothing.
 */
package analytics.player;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.HttpException;

import app.ads.Pair2;
import app.content.Download;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.LegacyPlayerListener;
import app.playback3.PlayerListener;
import org.threeten.bp.Duration;
import settings.SettingsRepository;
import logging.TimberLogger;

public class TrackingDispatcher implements LegacyPlayerListener {

    /**
     * Registration order is delivery order; an exception thrown by one listener ends the loop, so
     * the listeners after it miss that call.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Holds the application context, so trackers built later in onBack get a context that lives as
     * long as the app rather than a single screen.
     */
    private final Context context;
    private AccountService featureFlags = null;
    /**
     * Null until the first onBack; onNavigate and onPageOpen treat null as tracking off.
     */
    private SettingsRepository config;
    private CompositeDisposable buffer = new CompositeDisposable();

    public TrackingDispatcher(Context context) {
        // The argument must be non-null, since getApplicationContext is called on it straight
        // away.
        this.context = context.getApplicationContext();
        this.featureFlags = ServiceLocator.getContainer().getAccountService();
    }

    @Override
    public void onChannelGridClick(ChannelGridItem channel, PlayerListener.QueryOptions options) {
        // Like most methods below, a plain loop: with no registered listeners the call has no
        // effect and raises no error.
        for (PlayerListener l : listeners) l.onChannelGridClick(channel, options);
    }

    @Override
    public void onLoadComplete(String code, String message, String error, String correlationId) {
          for (PlayerListener l : listeners) l.onLoadComplete(code,message,error,correlationId);
    }

    @Override
    public void onWarning(String message) {
         for (PlayerListener l : listeners) l.onWarning(message);
    }

    @Override
    public void onPlayStarted(VideoMetadata metadata) {
        for (PlayerListener l : listeners) {
            l.onPlayStarted(metadata);
        }
    }

    @Override
    public void onChannelClick(ChannelItem channel, PlayerListener.QueryOptions options) {
        for (PlayerListener l : listeners) l.onChannelClick(channel, options);
    }

    @Override
    public void onPlayCompleted(VideoMetadata metadata) {
        for (PlayerListener l : listeners) {
            l.onPlayCompleted(metadata);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The throwable is passed on as is; the dispatcher neither logs nor handles it itself.
        for (PlayerListener l : listeners) l.onFailure(throwable);
    }

    @Override
    public void onLinked(String item, String type, String section) {
        for (PlayerListener l : listeners) l.onLinked(item, type, section);
    }

    @Override
    public void onCardClick(CardItem card, PlayerListener.QueryOptions options) {
        for (PlayerListener l : listeners) l.onCardClick(card, options);
    }

    @Override
    public void onDownloadError(String playId, Download download, Throwable throwable) {
        for (PlayerListener l : listeners) l.onDownloadError(playId, download, throwable);
    }

    @Override
    public void onMediaReady(VideoMetadata metadata, Duration elapsed, String format, boolean hasNext, PlayerListener.QueryOptions options) {
        // The value printed after playId= is the format argument.
        TimberLogger.d("trackPlaybackStart: playId=%s", format);
        for (PlayerListener l : listeners) {
            l.onMediaReady(metadata, elapsed, format, hasNext, options);
        }
    }

    @Override
    public void onProgramVideoSelected(ProgramItem program, VideoItem videoItem, String section) {
        TimberLogger.d("trackScreenVideoDetail, referrer: %s", section);
        for (PlayerListener l : listeners) {
            l.onProgramVideoSelected(program, videoItem, section);
        }
    }

    @Override
    public void onFlagrConfigs(List<FlagrConfigItem> configItems) {
        for (PlayerListener l : listeners) l.onFlagrConfigs(configItems);
    }

    @Override
    public void onDeepLink(String item, String action, String success, String failure) {
        // Reads the settings store on every call, unlike onNavigate, so it works before onBack and
        // follows later changes to the switch.
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;
        for (PlayerListener l : listeners) l.onDeepLink(item, action, success, failure);
    }

    @Override
    public void onVideoClick(VideoItem video, PlayerListener.QueryOptions options, ProgramItem item) {
        for (PlayerListener l : listeners) l.onVideoClick(video, options, item);
    }

    @Override
    public void onNavigate(String source, String dest) {
        // config is set only in onBack; before that the call does nothing. When tracking is off, no
        // listener sees the call.
        if (config == null || !config.isTrackingEnabled()) return;
        for (PlayerListener l : listeners) l.onNavigate(source, dest);
    }

    @Override
    public void onSearch(String query) {
        for (PlayerListener l : listeners) l.onSearch(query);
    }

    @Override
    public void onSectionOpen(String section) {
        TimberLogger.d("trackScreenLiveTv: %s", section);
        for (PlayerListener l : listeners) {
            l.onSectionOpen(section);
        }
    }

    @Override
    public void onPageOpen(String item, String action, String section) {
        // Same checks as onNavigate.
        if (config == null || !config.isTrackingEnabled()) return;
        for (PlayerListener l : listeners) l.onPageOpen(item, action, section);
    }

    @Override
    public void onBack() {
        // Registers the trackers enabled in the settings, then forwards the call to each of them
        config = NetworkProvider.INSTANCE.getSettingsStore();
        // Registration order is Segment, then Welredor, each only when enabled, then
        // AnalyticsInitializer, which is added on every call.
        if (config.isSegmentEnabled()) listeners.add(new SegmentTracker(context));
        if (config.isWelredorEnabled()) listeners.add(new WelredorTracker(context));
        listeners.add(new AnalyticsInitializer(context));
        // The loop also reaches trackers added by earlier onBack calls, so they receive onBack
        // again.
        for (PlayerListener l : listeners) l.onBack();
    }

    /**
     * Each tracker reads the signed-in user from the account service and identifies it when it
     * differs from the one it holds.
     */
    @Override
    public void setUserId(String userId) {
        // The userId argument is not used; each listener receives onBufferingChanged(false)
        // instead.
        for (PlayerListener l : listeners) l.onBufferingChanged(false);
    }

    @Override
    public void onEvent(String name, String msg, String action) {
        for (PlayerListener l : listeners) l.onEvent(name, msg, action);
    }

    @Override
    public void onStreamSelected(VideoMetadata metadata, String playId, Duration started, Duration duration) {
        // The log tag differs from the method name, so log searches must use the tag text.
        TimberLogger.d("trackPlaybackResumed");
        for (PlayerListener l : listeners) {
            l.onStreamSelected(metadata, playId, started, duration);
        }
    }

    @Override
    public void onScreenOpen(String screen) {
        for (PlayerListener l : listeners) l.onScreenOpen(screen);
    }

    @Override
    public void onReminderSet(String msg) {
        for (PlayerListener l : listeners) l.onReminderSet(msg);
    }

    @Override
    public void onSettingChanged(String setting, String value) {
        for (PlayerListener l : listeners) l.onSettingChanged(setting, value);
    }

    @Override
    public void onAccountEvent(String action, String section, String item, boolean hasDevice) {
        for (PlayerListener l : listeners) l.onAccountEvent(action, section, item, hasDevice);
    }

    @Override
    public void onTrackChanged(String msg) {
        for (PlayerListener l : listeners) l.onTrackChanged(msg);
    }

    @Override
    public void onPlayerMessage(String item, String action, String section) {
        // Same per-call tracking check as onDeepLink, independent of whether onBack has run.
        if (!NetworkProvider.INSTANCE.getSettingsStore().isTrackingEnabled()) return;
        for (PlayerListener l : listeners) l.onPlayerMessage(item, action, section);
    }

    @Override
    public void onHttpError(HttpException throwable) {
        // Forwarded as is; the dispatcher does not inspect the HTTP status.
        for (PlayerListener l : listeners) l.onHttpError(throwable);
    }

    @Override
    public void onBannerClick(String click) {
        for (PlayerListener l : listeners) l.onBannerClick(click);
    }

    @Override
    public void onUrlOpen(String buttonName) {
        for (PlayerListener l : listeners) l.onUrlOpen(buttonName);
    }

    @Override
    public void onClose(String msg) {
        TimberLogger.d("trackScreenProfiles: %s", msg);
        for (PlayerListener l : listeners) {
            l.onClose(msg);
        }
    }

    @Override
    public void onPlaybackStart(VideoMetadata metadata, Duration elapsed, String format) {
        for (PlayerListener l : listeners) l.onPlaybackStart(metadata, elapsed, format);
    }

    @Override
    public void onPlaybackInfo(VideoMetadata metadata, Pair2<Format, Format> track, String playId) {
        for (PlayerListener l : listeners) l.onPlaybackInfo(metadata, track, playId);
    }

    @Override
    public void onRetry(String action) {
        for (PlayerListener l : listeners) l.onRetry(action);
    }

    @Override
    public void onMetadataLoaded(VideoMetadata metadata) {
        for (PlayerListener l : listeners) l.onMetadataLoaded(metadata);
    }

    @Override
    public void onFinish() {
        for (PlayerListener l : listeners) l.onFinish();
    }

    @Override
    public void onPinEntered(String label) {
        for (PlayerListener l : listeners) l.onPinEntered(label);
    }

    @Override
    public void onPinCancelled(String label) {
        for (PlayerListener l : listeners) l.onPinCancelled(label);
    }

    @Override
    public void onPlaybackStop(VideoMetadata metadata) {
        for (PlayerListener l : listeners) l.onPlaybackStop(metadata);
    }

    @Override
    public void onSubtitleChanged(String msg) {
        for (PlayerListener l : listeners) l.onSubtitleChanged(msg);
    }

    @Override
    public void onParamsChanged(PlayerListener.ParamMap params) {
        for (PlayerListener l : listeners) l.onParamsChanged(params);
    }

    @Override
    public void onGroupChannelClick(com.seltetor.now.android.model.channelGroup.ChannelItem channell, PlayerListener.QueryOptions options) {
        for (PlayerListener l : listeners) l.onGroupChannelClick(channell, options);
    }

    @Override
    public void onRefresh() {
        for (PlayerListener l : listeners) l.onRefresh();
    }

    @Override
    public void onNotify(String msg) {
        for (PlayerListener l : listeners) l.onNotify(msg);
    }

    @Override
    public void onQualityChanged(VideoMetadata metadata, int milestone) {
        // The int reaches listeners unchanged; MilestoneTracker uses this call with 1 to 4 for the
        // percent marks and 5 and 6 for the 30 s and 60 s marks.
        for (PlayerListener l : listeners) l.onQualityChanged(metadata, milestone);
    }

    @Override
    public void onUpdate(String msg) {
        for (PlayerListener l : listeners) l.onUpdate(msg);
    }

    @Override
    public void onReady() {
        for (PlayerListener l : listeners) l.onReady();
    }

    @Override
    public void onRemove(String msg) {
        for (PlayerListener l : listeners) l.onRemove(msg);
    }

    @Override
    public void onMediaChanged(VideoMetadata metadata, Duration elapsed, String format, Duration started, Duration duration) {
        // Only the tag is logged; none of the metadata or durations appear in the log line.
        TimberLogger.d("trackPlaybackHeartbeat");
        for (PlayerListener l : listeners) {
            l.onMediaChanged(metadata, elapsed, format, started, duration);
        }
    }

    @Override
    public void onMediaSwitch(VideoMetadata metadata, String playId, Duration started, Duration duration) {
        TimberLogger.d("trackPlaybackPaused");
        for (PlayerListener l : listeners) {
            l.onMediaSwitch(metadata, playId, started, duration);
        }
    }

    @Override
    public void onPlayerException(VideoMetadata metadata, ExoPlaybackException throwable, String label) {
        // The label and exception reach each listener unchanged.
        for (PlayerListener l : listeners) l.onPlayerException(metadata, throwable, label);
    }

    @Override
    public void onBufferingChanged(boolean buffer) {
        // setUserId also calls this on every listener, always with false.
        for (PlayerListener l : listeners) l.onBufferingChanged(buffer);
    }

    @Override
    public void onAuthRequest(String shortFormat, String longFormat) {
        for (PlayerListener l : listeners) l.onAuthRequest(shortFormat, longFormat);
    }

    @Override
    public void onItemClick(EditorialItem item, PlayerListener.QueryOptions options) {
        for (PlayerListener l : listeners) {
            l.onItemClick(item, options);
        }
    }

    @Override
    public void onMessageShown(String error) {
        for (PlayerListener l : listeners) l.onMessageShown(error);
    }

    @Override
    public void onLegacyProgress(VideoMetadata metadata, int position) {
        // The position is passed as an int exactly as received.
        for (PlayerListener l : listeners) {
            l.onLegacyProgress(metadata, position);
        }
    }

    /**
     * From here to the end of the class each override has an empty body, so none of these events
     * reaches any listener, whatever the tracking settings say.
     */
    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onPlaybackFinished(EventType eventType, String message) {

    }

    @Override
    public void onPlaybackStarted(EventType eventType, String caller, TrackingSection section) {

    }

    @Override
    public void onPlaybackError(EventType eventType, TrackingSection section, String message, String correlationId) {

    }

    /**
     * The params map is neither read nor kept.
     */
    @Override
    public void onPlaybackAction(EventType eventType, TrackingSection section, HashMap<String, Object> params) {

    }

    @Override
    public void onSectionChanged(String from, TrackingSection section) {

    }

    /**
     * DownloadEvent values passed here are dropped.
     */
    @Override
    public void onDownloadAction(DownloadEvent eventType, Download download, String message) {

    }

    @Override
    public void onAuthError(String message) {

    }

}
