/*
 * Runs a Pulse ad session for one content item on a shared ExoPlayer. The constructor builds
 * content metadata and request settings from the ad request and the app settings, creates the
 * session and starts a 500 ms progress loop on the main looper. The session's callbacks pause the
 * content and insert each ad's media file as a playlist item at the content's index. They later
 * remove that item and seek back to the saved content index and position. Player listener
 * callbacks turn item transitions, play and pause changes, end of playback and errors into finish,
 * pause, resume and failure reports on the current ad. releasePlayer is the call that stops the
 * loop and detaches the listener.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.seltetor.now.android.model.adsModel.AcpModel;
import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.velmenix.pulse.AdEntry;
import com.velmenix.pulse.AdRequestSettings;
import com.velmenix.pulse.AdUnit;
import com.velmenix.pulse.ContentMetadata;
import com.velmenix.pulse.MediaFile;
import com.velmenix.pulse.PulseContext;
import com.velmenix.pulse.PulseError;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.tracking.AdPlayer;
import ad.tracking.PauseAd;
import ad.tracking.PlaybackFailure;
import ad.tracking.SessionListener;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import media.MediaSelector;
import resourceids.StringIds;
import settings.SettingsRepository;
import timber.log.Timber;

/**
 * Runs the Pulse ad session of one content item on the content player: ad breaks pause the
 * content, each ad is played as a playlist item in front of the content, and the ad overlay views
 * (number, skip, countdown, advertiser link) follow the playing ad.
 */
public class PulseAdManager implements SessionListener, Player.Listener {

    /**
     * Token of the periodic progress updates, for removeCallbacks.
     */
    public static final Object contentProgressHandler = new Object();
    /**
     * Token that removes every pending callback of this manager.
     */
    public static final Object ALL_CALLBACKS = null;

    /**
     * Sent to PulseContext.setHost as the device container id.
     */
    private static final String DEVICE_CONTAINER_ID = "leanback_android";
    /**
     * Period of progressRunnable, so the ad position, countdown and skip timer update about twice
     * a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 500L;

    /**
     * Told when an ad break takes the player over and when the content gets it back; startAdBreak
     * and endAdBreak call it.
     */
    public interface PlaybackCallback {
        void onAdBreakStarted();

        void onAdBreakEnded();
    }

    private final Activity activity;
    private final Player player;
    private final TextView skipButton;
    private final TextView skipTimer;
    private final TextView adNoLabel;
    private final TextView clickThroughButton;
    private final DiscreteSeekBar progressSeekBar;
    private final TextView countdownView;
    /**
     * Main-looper handler, so the progress loop and the deferred session.release in
     * startContentPlayback run on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null when the ad request failed in the constructor or after release; later uses check it
     * before calling it.
     */
    private AdPlayer session;
    private PlaybackCallback playbackCallback;
    /**
     * The ad on screen now. It is cleared before the ad is reported finished, skipped or failed,
     * so a second player event for the same ad reports nothing.
     */
    private AdUnit currentAd;
    private boolean adBreakActive;
    private boolean adPaused;
    private boolean contentFinished;
    private boolean contentPlaying;
    /**
     * True while contentIndex and contentPosition hold a content spot still to return to. Only the
     * break that first interrupts the content saves it, so a later break does not overwrite it
     * with an ad item's position.
     */
    private boolean restoreContent;
    private int adNumber;
    private int adCount;
    /**
     * Playlist index of the inserted ad item, or C.INDEX_UNSET when no ad item is in the playlist.
     */
    private int adItemIndex = C.INDEX_UNSET;
    private int contentIndex;
    private long contentPosition;

    /**
     * Reposts itself under the contentProgressHandler token, so
     * removeCallbacks(contentProgressHandler) ends the loop.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            onProgress();
            handler.postAtTime(this, contentProgressHandler, SystemClock.uptimeMillis() + PROGRESS_INTERVAL_MS);
        }
    };

    public PulseAdManager(Activity activity, Player player, TextView skipButton, TextView skipTimer, TextView adNoLabel,
                          TextView clickThroughButton, AdRequestModel adRequest, DiscreteSeekBar progressSeekBar,
                          TextView countdownView) {
        this.activity = activity;
        this.player = player;
        this.skipButton = skipButton;
        this.skipTimer = skipTimer;
        this.adNoLabel = adNoLabel;
        this.clickThroughButton = clickThroughButton;
        this.progressSeekBar = progressSeekBar;
        this.countdownView = countdownView;

        skipButton.setText(StringIds.pulse_skip_ad);
        skipButton.setOnClickListener(view -> skipAd());
        clickThroughButton.setText(StringIds.pulse_visit_advertiser_site);
        clickThroughButton.setOnClickListener(view -> openAdvertiser());
        hideAdViews();
        player.addListener(this);

        PulseContext.setEnabled(true);
        PulseContext.setErrorListener(event -> Timber.i("PulseManager %s", event));
        // A bad ad request never blocks the video: the content then plays without ads.
        try {
            SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();
            String partnerId = ServiceLocator.getContainer().getAnalyticsClient().getUserName();
            // A null partner id is sent as an empty string.
            PulseContext.setHost(adRequest.getPulseHost(), DEVICE_CONTAINER_ID, partnerId != null ? partnerId : "");
            session = PulseContext.createSession(toContentMetadata(adRequest, settings), toRequestSettings(adRequest, settings));
            session.setListener(this);
        } catch (Exception e) {
            Timber.e(e, "There is something wrong with AdRequest. Please check your AdRequest response");
            session = null;
        }
        // The loop starts even when no session was created; onProgress then does nothing, because
        // currentAd and session are both null.
        handler.postAtTime(progressRunnable, contentProgressHandler, SystemClock.uptimeMillis() + PROGRESS_INTERVAL_MS);
    }

    private ContentMetadata toContentMetadata(AdRequestModel adRequest, SettingsRepository settings) {
        ContentMetadata metadata = new ContentMetadata();
        // The tags are copied, so adding the packages tag leaves the request's list unchanged.
        // With no tags, no packages tag is added and the genres are null.
        List<String> tags = adRequest.getTags() != null ? new ArrayList<>(adRequest.getTags()) : null;
        if (tags != null && !TextUtils.isEmpty(settings.getUserPackages())) {
            // For example, packages "PREMIUM" add the tag "PA:PREMIUM".
            tags.add("PA:" + settings.getUserPackages());
        }
        metadata.setCredentialStrings("pcode", "embed");
        metadata.setContentId(adRequest.getShares());
        metadata.setGenres(tags);
        AcpModel acp = adRequest.getAccountCustomParameters();
        if (acp != null) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("title", acp.getTitle());
            parameters.put("season", acp.getSeason());
            parameters.put("product", acp.getProduct());
            parameters.put("scheduling", acp.getScheduling());
            parameters.put("package", acp.getPackages());
            metadata.setParameters(parameters);
        }
        if (adRequest.getContentDuration() != null) {
            metadata.setDuration(adRequest.getContentDuration().floatValue());
        }
        metadata.setTitle(adRequest.getContentId());
        metadata.setKeywords(adRequest.getFlags());
        metadata.setLength(ContentMetadata.ContentLength.UNKNOWN);
        return metadata;
    }

    private AdRequestSettings toRequestSettings(AdRequestModel adRequest, SettingsRepository appSettings) {
        AdRequestSettings settings = new AdRequestSettings();
        // Mid-roll positions are set only when breakpoints exist and the DAI mid-roll setting is
        // on; for example, breakpoints 300 and 900 become 300.0 and 900.0.
        if (adRequest.breakpoints != null && !adRequest.breakpoints.isEmpty() && appSettings.isDaiMidrollEnabled()) {
            List<Float> positions = new ArrayList<>();
            for (Integer breakpoint : adRequest.breakpoints) {
                positions.add(breakpoint.floatValue());
            }
            settings.setLinearPositions(positions);
        }
        settings.setDeviceId(appSettings.getDeviceId());
        settings.setAppName(activity.getString(StringIds.app_name));
        // Keeps the part before the first hyphen, e.g. "4.2.1-beta" becomes "4.2.1".
        settings.setAppVersion(appSettings.getAppVersion().split("-")[0]);
        // GDPR is on unless the setting is exactly "0", so a null setting also counts as on.
        settings.setGdprEnabled(!"0".equals(appSettings.getGdpr()));
        settings.setPlaybackMode(AdRequestSettings.PlaybackMode.IGNORE);
        settings.setNonLinearPositions(new ArrayList<>());
        settings.setAppBundle(activity.getPackageName());
        settings.setAppId(activity.getPackageName());
        settings.setStoreUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // Ticket type p maps to the pre-content trigger, m to playback position and po to content
        // end. Other values are skipped, and a null list gives no triggers.
        List<AdRequestSettings.TriggerEvent> triggers = new ArrayList<>();
        if (adRequest.getTicketType() != null) {
            for (String type : adRequest.getTicketType()) {
                if ("p".equals(type)) {
                    triggers.add(AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT);
                } else if ("m".equals(type)) {
                    triggers.add(AdRequestSettings.TriggerEvent.PLAYBACK_POSITION);
                } else if ("po".equals(type)) {
                    triggers.add(AdRequestSettings.TriggerEvent.ON_CONTENT_END);
                }
            }
        }
        settings.setTriggers(triggers);
        return settings;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * True for the whole break, also between ads; isAdActive also needs a current ad.
     */
    public boolean isAdPlaying() {
        return adBreakActive;
    }

    public boolean isAdActive() {
        return adBreakActive && currentAd != null;
    }

    /**
     * Plays the current ad again after the player was left, e.g. for the settings screen.
     */
    public void restartAdBreak() {
        // Does nothing between ads or outside a break.
        if (currentAd != null) {
            player.play();
        }
    }

    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Ends the ad session of this content item; the content goes on without ads.
     */
    public void release() {
        // A second call finds the session null and only clears the ad state and views again.
        if (session != null) {
            session.stop();
            session = null;
        }
        currentAd = null;
        adBreakActive = false;
        removeAdItem();
        hideAdViews();
    }

    public void releasePlayer() {
        release();
        // A null token removes every pending callback and message, the progress loop included.
        handler.removeCallbacksAndMessages(ALL_CALLBACKS);
        player.removeListener(this);
    }

    // ----- SessionListener -----

    @Override
    public void startAdBreak(AdEntry adBreakInfo) {
        Timber.d("PulseManager ad break started");
        adBreakActive = true;
        contentPlaying = false;
        adNumber = 0;
        // This value is shown as the total in the ad number label.
        adCount = adBreakInfo.getIndex();
        // Later breaks skip this, so the spot saved when the content was first interrupted is
        // kept.
        if (!restoreContent) {
            restoreContent = true;
            contentIndex = player.getCurrentMediaItemIndex();
            contentPosition = player.getCurrentPosition();
        }
        player.pause();
        // Seeking stays disabled until endAdBreak.
        progressSeekBar.setEnabled(false);
        if (playbackCallback != null) {
            playbackCallback.onAdBreakStarted();
        }
    }

    @Override
    public void startAdPlayback(AdUnit ad, float timeout) {
        // The previous ad's item is removed before the next one is inserted, so the playlist holds
        // at most one ad item.
        removeAdItem();
        currentAd = ad;
        adPaused = false;
        adNumber++;
        // Without a usable media file, the ad is reported with NO_SUPPORTED_MEDIA_FILE and nothing
        // is added to the playlist.
        MediaFile mediaFile = MediaSelector.Companion.pickLargestFile(ad.getEvents());
        if (mediaFile == null || mediaFile.getMediaUrl() == null) {
            Timber.i("PulseManager ad media file was not found.");
            currentAd = null;
            ad.setListener(PlaybackFailure.NO_SUPPORTED_MEDIA_FILE);
            return;
        }
        // The ad takes the content's index and pushes the content one place later; e.g. content at
        // 0 leaves the ad at 0 and the content at 1. removeAdItem takes it out again, so
        // contentIndex stays valid.
        adItemIndex = contentIndex;
        player.addMediaItem(adItemIndex, MediaItem.fromUri(mediaFile.getMediaUrl().toString()));
        player.seekTo(adItemIndex, 0L);
        player.play();
        ad.play();
        showAdViews(ad);
    }

    @Override
    public void startContentPlayback() {
        Timber.d("PulseManager content playback");
        endAdBreak();
        // Once the content has ended, nothing is sought or played here; sessionEnded moves the
        // player back.
        if (contentFinished) {
            return;
        }
        // Content is moved back only when an ad break interrupted it.
        if (restoreContent) {
            restoreContent = false;
            // endAdBreak has already removed the ad item, so contentIndex points at the content
            // again.
            player.seekTo(contentIndex, contentPosition);
            player.play();
        }
        // The session counts the content as started once it is told so from outside its callback.
        handler.post(() -> {
            if (session != null) {
                session.release();
                contentPlaying = true;
            }
        });
    }

    @Override
    public void sessionEnded() {
        Timber.d("PulseManager session ended");
        endAdBreak();
        if (contentFinished) {
            // Returns to the spot saved when the content ended, without starting playback.
            player.seekTo(contentIndex, contentPosition);
        }
    }

    @Override
    public void illegalOperationOccurred(PulseError pulseError) {
        Timber.w("PulseManager %s", pulseError);
    }

    @Override
    public void showPauseAd(PauseAd ad) {
        // The TV player shows no pause ads.
    }

    // ----- Player.Listener -----

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // Leaving the ad item on its own means the ad played to its end.
        if (currentAd != null && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            // Pauses so the content after the ad item does not play before the session decides
            // what comes next.
            player.pause();
            AdUnit ad = currentAd;
            currentAd = null;
            ad.finish();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Only a ready player counts: buffering also stops isPlaying but is not a pause by the
        // viewer.
        if (currentAd == null || player.getPlaybackState() != Player.STATE_READY) {
            return;
        }
        // adPaused keeps pause and resume from being reported twice in a row.
        if (!isPlaying && !adPaused) {
            adPaused = true;
            currentAd.pause();
        } else if (isPlaying && adPaused) {
            adPaused = false;
            currentAd.resume();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The content end counts only outside a break, with a session, and once. The spot is saved
        // and restoreContent set, so sessionEnded and startContentPlayback seek back to it.
        if (playbackState == Player.STATE_ENDED && currentAd == null && !adBreakActive && !contentFinished && session != null) {
            contentFinished = true;
            contentPlaying = false;
            restoreContent = true;
            contentIndex = player.getCurrentMediaItemIndex();
            contentPosition = player.getCurrentPosition();
            session.contentFinished();
        } else if (playbackState == Player.STATE_ENDED && currentAd != null) {
            AdUnit ad = currentAd;
            currentAd = null;
            ad.finish();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Errors outside an ad are not reported to the session.
        if (currentAd != null) {
            AdUnit ad = currentAd;
            currentAd = null;
            ad.setListener(PlaybackFailure.COULD_NOT_PLAY);
        }
    }

    // ----- internals -----

    private void onProgress() {
        if (currentAd != null) {
            // Player milliseconds become seconds, e.g. 12345 ms gives 12.345.
            float position = player.getCurrentPosition() / 1000.0F;
            currentAd.setPosition(position);
            long duration = player.getDuration();
            if (duration != C.TIME_UNSET) {
                // Whole seconds left, rounded down and never below 0; e.g. duration 30000 ms at
                // 12345 ms shows 17.
                countdownView.setText(String.valueOf(Math.max(0L, (duration - player.getCurrentPosition()) / 1000L)));
            }
            if (currentAd.isActive()) {
                // Rounded up, e.g. 5 minus 3.2 gives 2. While above 0 the timer shows and the skip
                // button hides; at 0 or below, the skip button shows.
                int remaining = (int) Math.ceil(currentAd.getVolume() - position);
                skipTimer.setVisibility(remaining > 0 ? View.VISIBLE : View.GONE);
                skipTimer.setText(String.valueOf(remaining));
                skipButton.setVisibility(remaining > 0 ? View.GONE : View.VISIBLE);
            }
        } else if (contentPlaying && session != null && player.isPlaying()) {
            long position = player.getCurrentPosition();
            // A zero position is not reported, so the session hears only after the content has
            // moved.
            if (position > 0L) {
                session.setVolume(position / 1000.0F);
            }
        }
    }

    /**
     * Shared by startContentPlayback and sessionEnded; it removes the ad item before either of
     * them seeks to contentIndex.
     */
    private void endAdBreak() {
        currentAd = null;
        adBreakActive = false;
        removeAdItem();
        hideAdViews();
        progressSeekBar.setEnabled(true);
        if (playbackCallback != null) {
            playbackCallback.onAdBreakEnded();
        }
    }

    private void removeAdItem() {
        // The bounds check keeps a shorter playlist, e.g. one changed since the insert, from
        // removing a wrong or missing index.
        if (adItemIndex != C.INDEX_UNSET && adItemIndex < player.getMediaItemCount()) {
            player.removeMediaItem(adItemIndex);
        }
        adItemIndex = C.INDEX_UNSET;
    }

    private void skipAd() {
        if (currentAd != null && currentAd.isActive()) {
            AdUnit ad = currentAd;
            // Cleared first, so player events caused by the skip report nothing more for this ad.
            currentAd = null;
            ad.skip();
        }
    }

    private void openAdvertiser() {
        if (currentAd == null || currentAd.getUrl() == null) {
            return;
        }
        URL url = currentAd.getUrl();
        currentAd.clickThrough();
        // Pauses the ad while the browser is in front; restartAdBreak plays it again.
        player.pause();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "PulseManager no browser for %s", url);
        }
    }

    private void showAdViews(AdUnit ad) {
        // For example, the second of three ads fills the label with "2" and "3".
        adNoLabel.setText(activity.getString(StringIds.pulse_advertisement_no, String.valueOf(adNumber), String.valueOf(adCount)));
        adNoLabel.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        // The advertiser link is shown only when the ad has a URL, matching the check in
        // openAdvertiser.
        clickThroughButton.setVisibility(ad.getUrl() != null ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(View.GONE);
        skipTimer.setVisibility(View.GONE);
    }

    private void hideAdViews() {
        adNoLabel.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        clickThroughButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        skipTimer.setVisibility(View.GONE);
    }
}
