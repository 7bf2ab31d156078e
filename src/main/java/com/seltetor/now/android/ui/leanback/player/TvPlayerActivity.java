/*
 * Runs full-screen TV video playback for one item at a time, reading the video, ad request and
 * resume position from the launch intent and choosing a live or on-demand layout before wiring a
 * player presenter, view models and a controls fragment. The presenter reports back through the
 * PlayerListener overrides: metadata and position updates refresh the controls and build the
 * autoplay countdown dialog, end of content creates an ad manager, and failures go through
 * showErrorMessage, which either posts an event and finishes or shows an in-place action dialog. A
 * main-looper handler schedules control auto-hide and, after a reset, a delayed post-content
 * decision that finishes the activity or starts the next playlist episode. The playlist arrives
 * through a shared Rx subject subscribed in onCreate or onNewIntent and disposed in onStop.
 * Playback starts in onStart and is torn down in onStop, so each stop and start begins the current
 * item again.
 */
package com.seltetor.now.android.ui.leanback.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.app.PlaybackSupportFragmentGlueHost;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel;
import com.seltetor.now.android.model.player.AudioLanguage;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.ui.leanback.MainActivity;
import com.seltetor.now.android.ui.leanback.livetv.TVChannelsBrowseFragment;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.Format;

import app.ads.ContentDiscoverExtras;
import app.ads.Pair2;
import app.ads.PulseAdManager;
import app.ads.SessionIdHolder;

import audio.viewmodel.AudioLanguageViewModel;
import app.viewmodels.AutoPlayViewModel;
import app.player.callbacks.PlayerEndCallbacks;
import settings.SettingsRepository;
import app.player.controls2.PlayerControlsViewModel;
import playback2.ErrorReporter;
import app.events.EventBus;
import app.events.EventSubjects;
import app.events.LoginStateEvent;
import app.events.PlayerErrorEvent;
import app.events.PlayerErrorType;
import app.events.TryThisShowPageEvent;
import app.player.PlaybackSettingsFragment;
import app.player.PlaybackTimeline;
import com.bumptech.glide.Glide;
import app.injection.ServiceLocator;
import player.ErrorInfo;
import player.PlaybackViewModel;
import player.PlayerListener;
import player.PlayerStatsView;
import player.VideoPlayerPresenter;
import playback.PlaybackControlsPresenter;
import playback.PlaybackGlueUtils;
import playback.PlaybackListener;
import playlist.PlaylistEvent;
import app.network2.NetworkProvider;
import app.resources7.ActionDialogFragment;
import app.resources7.ColorRes;
import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.rx.EmptyEvent;
import app.rx.LoggingRxObserver;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.threeten.bp.Duration;

import timber.log.Timber;

/**
 * Implements PlayerListener so the presenter created in onCreate can drive this screen through the
 * override callbacks below.
 */
public class TvPlayerActivity extends FragmentActivity implements PlayerListener {

    /**
     * Created through ServiceLocator in onCreate, attached to this listener in onStart and
     * detached in onStop; most player actions go through it.
     */
    private VideoPlayerPresenter playerView;
    /**
     * Stays null until initPlayer runs from onPlayerError; updateHeroImage checks for null, so
     * title and art appear only once a player exists.
     */
    private PlaybackControlsPresenter<PlaybackTimeline> playbackControls;

    private AspectRatioFrameLayout videoContainer;
    private SurfaceView videoSurface;
    private PlaybackViewModel playbackViewModel;
    private AudioLanguageViewModel audioViewModel;
    private PlayerControlsViewModel controlsViewModel;
    private PlayerControlsFragment controlsFragment;
    private TVChannelsBrowseFragment channelsFragment;
    private PlayerStatsView statsView;

    private TryThisFragment tryThisFragment;
    private View dimOverlay;
    private View statsContainer;
    private View messageContainer;
    private View rootView;
    /**
     * Wraps the ExoPlayer handed to onPlayerError; released in both onStop and onDestroy behind a
     * null check, since neither may follow an error callback.
     */
    private ForwardingPlayer playerWrapper;

    /**
     * Overwritten in onCreate by the intent extra; if that extra is absent the cast yields null in
     * place of ZERO.
     */
    private Duration resumePosition = Duration.ZERO;
    private VideoMetadata video;
    private AdRequestModel adRequest;

    /**
     * Set only on the event-bus error path of showErrorMessage; onStop then skips posting
     * LoginStateEvent.
     */
    private boolean errorDisplayed = false;
    /**
     * True once onPositionChanged builds the autoplay dialog and false again after each
     * next-episode load; the post-content handler uses it to start autoplay without a running
     * countdown.
     */
    private boolean overlayShowing = false;
    /**
     * Mirrors whether a next episode is loaded, kept in step with the presenter's fullscreen
     * setting by setAutoPlayEnabled.
     */
    private boolean autoPlayEnabled = false;
    /**
     * Set by onReset; when a Try This dialog is dismissed after that, onTryThisDismissed finishes
     * the activity instead of resuming.
     */
    private Boolean timedOut = false;
    /**
     * Replaced by each PlaylistEvent from the shared subject; playNextFromPlaylist reads it to
     * find the next episode, and onNewIntent passes it on when relaunching.
     */
    private List<VideoMetadata> playlist;
    /**
     * Non-null while an autoplay countdown runs; the cancel, watch, finish and destroy paths also
     * null it, and the post-content handler treats null as no countdown running.
     */
    private CountDownTimer countdownTimer = null;
    /**
     * Null means the next onPositionChanged builds a fresh dialog; onPlaybackRequested resets it
     * to null so a newly requested item gets its own dialog.
     */
    private Dialog autoPlayDialog = null;
    /**
     * Guards tryShowTryThis against showing twice and keeps onReset and the post-content handler
     * from finishing while the Try This dialog is up.
     */
    private Boolean tryThisShown = false;

    private PulseAdManager pulseAdManager;
    private DiscreteSeekBar progressSeekBar;

    //auto play
    private SettingsRepository settings;
    private AutoPlayViewModel autoPlayViewModel;
    private AutoPlayNextEpisodeModel nextEpisode;
    /**
     * Static so it outlives the instance that sets it: it is set just before launching the next
     * episode so launch does not republish the playlist, and onDestroy clears it.
     */
    private static boolean autoPlayLaunched;
    /**
     * One of "Watch", "Countdown" or ""; startAutoPlayAction saves a bookmark only for the first
     * two, and reportAutoPlayStarted sends the value as the query's language code.
     */
    private String autoPlayAction = "Countdown";
    private String tryThisTag = "try_this_fragment";
    private app.playback3.PlayerListener analyticsListener;
    /**
     * Limits the live channel prompt in onMetadataLoaded to the first metadata load of this
     * instance.
     */
    private boolean firstPlayback = true;

    private TextView countdownView;
    private TextView skipButton;
    private TextView skipTimer;
    private TextView clickThroughButton;
    private TextView adNoLabel;

    /**
     * Builds the control layer around a newly created player: a ForwardingPlayer wrapper, a
     * timeline that knows whether the item is live, and a controls presenter hosted in
     * controlsFragment. Needs video and controlsFragment already set by onCreate.
     */
    private void initPlayer(ExoPlayer source) {
        playerWrapper = new ForwardingPlayer(source);

        PlaybackTimeline playbackTimeline = new PlaybackTimeline(this, source, playerWrapper, video.isLive());
        playbackControls = new PlaybackControlsPresenter<>(this, playbackTimeline);
        playbackControls.setHost(new PlaybackSupportFragmentGlueHost(controlsFragment));

        // Seek callbacks receive the target position and hand it straight to the timeline before
        // tracking; the settings and picture-in-picture callbacks open overlays.
        playbackControls.setPlaybackListener(new PlaybackListener() {

            @Override
            public void onSeekForward(final long speedMs) {
                playbackTimeline.seekTo(speedMs);
                ServiceLocator.getContainer().getTrackingManager().onSeekForward(video);
            }

            @Override
            public void onSettingsClicked() {
                ServiceLocator.getContainer().getTrackingManager().onEvent("", "Settings Player Cog", "Live TV");
                // Tracks are refreshed before the settings fragment is shown so its language list
                // reflects the player's current tracks.
                if (settings.isAudioLanguageSelectionEnabled()) {
                    audioViewModel.updateTracks(playerWrapper.getCurrentTracks());
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.playback_settings, new PlaybackSettingsFragment())
                        .commit();
                // Moving the controls view model into the settings state reaches
                // onControlsStateChanged, which hides the controls overlay while settings are
                // open.
                controlsViewModel.onPlaybackSettingsFocused();
            }

            @Override
            @SuppressLint("NewApi")
            public void onPictureInPictureClicked() {
                // Picture-in-picture is entered only when the device service reports support; the
                // lint suppression covers the newer API the builder needs.
                if (NetworkProvider.INSTANCE.getDeviceInfoService().isPictureInPictureSupported()) {
                    enterPictureInPicture();
                    ServiceLocator.getContainer().getTrackingManager().onPictureInPicture(video);
                }
            }

            @Override
            public void onSeekBackward(long position) {
                playbackTimeline.seekTo(position);
                ServiceLocator.getContainer().getTrackingManager().onSeekBackward(video);
            }
        });

        // playbackControls is now non-null, so this call fills title, subtitle, art and live seek
        // state.
        updateHeroImage();

    }

    /**
     * Skipping dismiss after destruction avoids touching a window that no longer belongs to a live
     * activity; a null or hidden dialog is left alone.
     */
    private void dismissAutoPlayDialog() {
        if (!isDestroyed() && autoPlayDialog != null && autoPlayDialog.isShowing()) {
            autoPlayDialog.dismiss();
        }
    }

    /**
     * After disposing and clearing the handle (so onCreate or onNewIntent subscribe again) an
     * empty list is pushed onto the shared subject, which this activity's own observer no longer
     * receives.
     */
    private void disposeEventSubscription() {
        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
            EventSubjects.getSharedSubject().onNext(Collections.emptyList());
        }
    }

    /**
     * Uses a fixed 16:9 ratio regardless of the current video size.
     */
    private void enterPictureInPicture() {
        PictureInPictureParams.Builder pictureInPictureBuilder = new PictureInPictureParams.Builder();
        pictureInPictureBuilder.setAspectRatio(new Rational(16, 9));
        enterPictureInPictureMode(pictureInPictureBuilder.build());
    }

    /**
     * Used by callbacks that may arrive after destruction, where calling finish again is skipped.
     */
    private void finishIfAlive() {
        if (!this.isDestroyed()) {
            finish();
        }
    }

    /**
     * Primary action of the metered-network warning: resumes play-when-ready on the presenter.
     */
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            playerView.setPlayWhenReady(true);
        }
    };

    /**
     * Continue action of the inactivity dialog raised by onCompleted.
     */
    private final Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            playerView.setPlayWhenReady(true);
        }
    };

    /**
     * Bound to the retry button of the playback error dialogs; it sets play-when-ready to false on
     * the presenter.
     */
    private final Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            playerView.setPlayWhenReady(false);
        }
    };

    /**
     * Method references created once per instance so error dialogs can take them as actions.
     */
    private final Runnable finishRunnable = this::finish;
    private final Runnable networkSettingsRunnable = this::openNetworkSettings;

    private final Runnable devicesSettingsRunnable = this::openDeviceSettings;

    /**
     * Requires nextEpisode to be non-null; fills the overlay title string with the next episode's
     * title and episode title using Locale.US, and the result labels the autoplay analytics
     * events.
     */
    private String buildOverlayTitle() {
        return String.format(Locale.US,
                getString(StringResources.notification_overlay_title),
                nextEpisode.getTitle(), nextEpisode.getEpisodeTitle());
    }

    /**
     * Marks controls visible in the view model but hides the overlay without animation; used when
     * an ad break starts and after each position update.
     */
    private void resetControlsState() {
        controlsViewModel.visibility.setValue(true);
        controlsFragment.hideControlsOverlay(false);
    }

    /**
     * Shows the Try This dialog at most once: it needs canShowTryThis and a non-empty second
     * element in the try-this LiveData value. A missing value makes requireNonNull throw, which is
     * logged, leaving tryThisShown false.
     */
    private void tryShowTryThis() {

        if (tryThisShown) {
            return;
        }

        try {
            if (canShowTryThis()
                    && !Objects.requireNonNull(this.autoPlayViewModel
                    .getTryThisLiveData()
                    .getValue()).getSecond().isEmpty()) {

                tryThisFragment = TryThisFragment.Companion.newInstance();
                tryThisFragment.show(getSupportFragmentManager().beginTransaction(), tryThisTag);
                tryThisShown = true;

                //track screen navigation
                analyticsListener.onNavigate(null, "Try This");
            } else {
                tryThisShown = false;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns false when no video is set; otherwise only on-demand, non-downloaded items with
     * autoplay enabled in the settings store qualify.
     */
    private Boolean canShowTryThis() {
        return video != null
                ? !video.isLive()
                && !video.isDownloaded()
                && NetworkProvider.INSTANCE.getSettingsStore().isAutoPlayEnabled()
                : Boolean.FALSE;
    }

    /**
     * Returns a fresh stream on each call because a Java stream can be consumed once;
     * playNextFromPlaylist calls it twice, once to test and once to collect.
     */
    private Stream playlistStream() {
        return playlist
                .stream()
                .filter(this::matchesNextEpisode);
    }

    /**
     * Targets a fixed component of the TV settings app; if it cannot be started the exception is
     * logged and playback stays on screen.
     */
    private void openNetworkSettings() {

        final Intent intent = new Intent("com.intent.MAIN");
        intent.setComponent(ComponentName.unflattenFromString("com.android.tv.settings/.connectivity.NetworkActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Reopens MainActivity in a cleared task with extras that ask it to show the manage-devices
     * settings entry, then finishes this player.
     */
    private void openDeviceSettings() {

        final Intent i = new Intent(ServiceLocator.getContainer().getAppContext(), MainActivity.class);
        i.putExtra("launch_menu", "settings");
        i.putExtra("menu_option", getString(StringResources.tv_settings_manage_devices));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        this.finish();
    }

    /**
     * Maps each controls state to overlay and dim visibility: PEEK shows both, CURRENT hides the
     * overlay but keeps the dim, PLAYBACK_SETTINGS hides the overlay and leaves the dim as it was,
     * HIDDEN hides both and returns focus to the root. A null or unknown state matches no branch.
     */
    private void onControlsStateChanged(Integer state) {
        Timber.d("CONTROLS STATE [%s]", state);
        if (PlayerControlsViewModel.STATE_HIDDEN.equals(state)) {
            controlsFragment.hideControlsOverlay(true);
            dimOverlay.setVisibility(View.GONE);
            rootView.requestFocus();
        } else if (PlayerControlsViewModel.STATE_PEEK.equals(state)) {
            controlsFragment.showControlsOverlay(true);
            dimOverlay.setVisibility(View.VISIBLE);
        } else if (PlayerControlsViewModel.STATE_CURRENT.equals(state)) {
            controlsFragment.hideControlsOverlay(true);
            dimOverlay.setVisibility(View.VISIBLE);
        } else if (PlayerControlsViewModel.STATE_PLAYBACK_SETTINGS.equals(state)) {
            controlsFragment.hideControlsOverlay(true);
        }

    }

    /**
     * The new item always starts at Duration.ZERO. The next episode is reloaded only for on-demand
     * items with both autoplay settings on.
     */
    private void onPlaybackRequested(Pair2 pair) {
        // The pair carries the metadata first and the query options second, as set through
        // controlsViewModel.setMetadata in onNewIntent.
        video = (VideoMetadata) pair.first;
        updateHeroImage();
        playerView.startDownload(video, (app.playback3.PlayerListener.QueryOptions) pair.second, Duration.ZERO, Collections.emptyList());
        // Metadata is shown only while no next episode is loaded, that is while autoplay is off.
        if (!autoPlayEnabled) {
            playerView.showMetadata(video);
        }


        //only trigger this logic for on demand items
        if (!this.video.isLive() && this.settings.isAutoPlayEnabled() && this.settings.isNextEpisodeEnabled()) {
            this.autoPlayViewModel.loadAutoPlayNextEpisode(this.video.getId());
            // Clearing the dialog lets the next position update build a new countdown overlay for
            // the new item.
            autoPlayDialog = null;
        }
    }

    /**
     * A null model clears the next episode and turns autoplay and fullscreen off; either way the
     * overlay flag resets so a new dialog can be built.
     */
    private void onNextEpisodeLoaded(AutoPlayNextEpisodeModel nextEpisodeModel) {
        if (nextEpisodeModel != null) {
            nextEpisode = nextEpisodeModel;
            setAutoPlayEnabled(true);
        } else {
            nextEpisode = null;
            setAutoPlayEnabled(false);
        }
        overlayShowing = false;
    }

    /**
     * Hides the message container before running the continuation, so a continuation that shows
     * another message keeps it visible; a null continuation only hides.
     */
    private void dismissMessageAndRun(Runnable continuation) {
        messageContainer.setVisibility(View.GONE);
        if (continuation != null) {
            continuation.run();
        }
    }

    /**
     * Wraps the secondary button action of showErrorMessage, hiding the container first and then
     * running the given action if any.
     */
    private void dismissMessageForSecondary(Runnable continuation) {
        messageContainer.setVisibility(View.GONE);
        if (continuation != null) {
            continuation.run();
        }
    }

    /**
     * Wraps the primary button action of showErrorMessage in the same way.
     */
    private void dismissMessageForPrimary(Runnable continuation) {
        messageContainer.setVisibility(View.GONE);
        if (continuation != null) {
            continuation.run();
        }
    }

    /**
     * Focus is requested through post so it runs after the dialog lays out its buttons, making
     * Watch the default choice on a remote.
     */
    private void onAutoPlayDialogShown(Button watchButton, DialogInterface d) {
        watchButton.post(watchButton::requestFocus);
        analyticsListener.onNavigate(buildOverlayTitle(), "Autoplay Next Episode");
    }

    /**
     * The dialog is not cancelable, so back is handled here: it stops the countdown, dismisses the
     * dialog and finishes. Both branches return false, so the key is not marked as consumed.
     */
    private boolean onAutoPlayDialogKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            dismissAutoPlayDialog();
            ServiceLocator.getContainer().getTrackingManager().onEvent("", "Back", "Live TV");
            finish();
            return false;
        }
        return false;
    }

    /**
     * Setting the action to "" means no bookmark is saved if startAutoPlayAction runs later;
     * controls are shown and scheduled to hide again.
     */
    private void onCancelAutoPlay(View button) {
        analyticsListener.onPageOpen(buildOverlayTitle(), "Cancel", "Autoplay Next Episode");

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        dismissAutoPlayDialog();
        autoPlayAction = "";

        showControlsAndScheduleHide();
    }

    /**
     * Stops the countdown first so its onFinish cannot start autoplay a second time, then starts
     * autoplay with the "Watch" action.
     */
    private void onWatchAutoPlay(View button) {
        analyticsListener.onPageOpen(buildOverlayTitle(), "Watch", "Autoplay Next Episode");

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        dismissAutoPlayDialog();
        autoPlayAction = "Watch";
        startAutoPlayAction();
    }

    /**
     * Does nothing when playlist or nextEpisode is null. Otherwise finds playlist items whose id
     * matches the next episode ignoring case, e.g. next id "b" in [A, B, C] selects B, which is
     * launched from Duration.ZERO; with no match the activity finishes.
     */
    private void playNextFromPlaylist() {

        if (playlist != null) {
            if (this.nextEpisode != null) {
                if (playlistStream().findAny().isPresent()) {
                    final List<VideoMetadata> filteredPlaylist = (List<VideoMetadata>) playlistStream().collect(Collectors.toList());
                    final VideoMetadata nextVideo = filteredPlaylist.get(0);
                    reportAutoPlayStarted(nextVideo);
                    // Set before launch so the static launch skips republishing the playlist to
                    // the shared subject.
                    autoPlayLaunched = true;
                    launch(this, nextVideo, currentPlaybackOptions(), null, Duration.ZERO, playlist);
                } else {
                    finishIfAlive();
                }
            }
        }
    }

    /**
     * A bookmark is saved only for "Watch" or "Countdown" (case-insensitive). After a cancel the
     * action is "", so none is saved. playerView must be an VideoPlayerPresenter or the cast
     * throws.
     */
    private void startAutoPlayAction() {
        if (autoPlayAction.equalsIgnoreCase("Watch")
                || autoPlayAction.equalsIgnoreCase("Countdown")) {
            ((VideoPlayerPresenter) playerView).saveBookmark();
        }

        // The ad manager is released and the ad request dropped so onEnded in this instance does
        // not start ads again.
        if (pulseAdManager != null) {
            pulseAdManager.release();
        }

        adRequest = null;
        playNextFromPlaylist();
        showControlsAndScheduleHide();
    }

    /**
     * Binds every view-model stream to this activity's lifecycle; it must run after all four view
     * models are assigned, as onCreate does.
     */
    private void observeViewModels() {
        playbackViewModel.getPosition().observe(this, this::onResumePositionChanged);
        audioViewModel.observeSelectedLanguage().observe(this, this::onAudioLanguageChanged);
        controlsViewModel.getControlsState().observe(this, this::onControlsStateChanged);
        controlsViewModel.getVideoMetadata().observe(this, this::onPlaybackRequested);
        autoPlayViewModel.getAutoPlayNextEpisodeLiveData().observe(this, this::onNextEpisodeLoaded);
    }

    @Override
    public void onMetadataLoaded(Duration duration) {
        showProgress(false);
        Timber.d("Player started");
        if ((video != null) && (!video.isLive())) {
            PlaybackGlueUtils.updateDuration(playbackControls, duration, getApplicationContext());
        }


        if ((video != null && video.isLive())) {
            String s = Objects.isNull(video.getDuration()) ? "" : String.valueOf(video.getDuration());
            if (firstPlayback && settings.shouldShowChannelPrompt(s)) {
                showPrompt();
                firstPlayback = false;
            }
        }
    }

    @Override
    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        try {
            MediaControllerCompat.setMediaController(this, new MediaControllerCompat(getApplicationContext(), token));
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }
    }

    @Override
    public void onReady() {
        // Unused

    }

    @Override
    public void onStarted() {
        showProgress(false);
    }

    @Override
    public void onPaused() {
        // Unused
    }

    @Override
    public void onFormatChanged(Format format) {
        statsView.updateVideoStats(format);
    }

    @Override
    public void onTrackChanged(Format track) {
        statsView.updateAudioStats(track);
    }

    @Override
    public void onReset() {
        showProgress(false);

        timedOut = true;

        if (pulseAdManager != null) {
            final int DELAY = 2000;
            uiHandler.removeMessages(UI_HANDLER_MSG_SHOW_POST_CONTENT_AD);
            uiHandler.sendEmptyMessageDelayed(UI_HANDLER_MSG_SHOW_POST_CONTENT_AD, DELAY);
        } else if (!tryThisShown)  {
            finishIfAlive();
        }
    }

    /**
     * Shows the overlay with auto-hide and restarts a 5000 ms hide timer, removing any pending one
     * first so repeated calls extend the window. It also calls onMetadataLoaded with the video's
     * timestamp date as the duration.
     */
    private void showControlsAndScheduleHide() {
        controlsViewModel.visibility.setValue(false);
        controlsFragment.setControlsOverlayAutoHideEnabled(true);
        controlsFragment.showControlsOverlay(true);
        if (this.video != null) {
            onMetadataLoaded(this.video.getTimestampDate());
        }
        uiHandler.removeMessages(UI_HANDLER_MSG_HIDE_CONTROLS);
        uiHandler.sendEmptyMessageDelayed(UI_HANDLER_MSG_HIDE_CONTROLS, 5000);
    }

    /**
     * Takes one of two paths. When the leanback flag is on and the error is not a concurrency
     * error, newlines are stripped (e.g. "A\nB" becomes "AB"), an event is posted carrying title
     * and message only for PLAYER_ERROR, and the activity finishes. Otherwise an action dialog
     * opens inside the message container, with each button hiding the container before its action.
     */
    private void showErrorMessage(PlayerErrorType errorType, String title, CharSequence message,
            String primary, Runnable onPrimaryAction,
            String secondary, Runnable onSecondaryAction, Throwable throwable) {

        if (settings.isLeanbackStreamaEnabled() && errorType != PlayerErrorType.CONCURRENCY_ERROR) {
            errorDisplayed = true;

            title = title.replaceAll("\n", "");
            message = message.toString().replaceAll("\n", "");

            PlayerErrorEvent playerErrorEvent =
                    new PlayerErrorEvent(
                            errorType,
                            (errorType == PlayerErrorType.PLAYER_ERROR) ? title : "",
                            (errorType == PlayerErrorType.PLAYER_ERROR) ? message.toString() : "");

            EventBus.getInstance().post(playerErrorEvent);
            finishIfAlive();
        } else {

            messageContainer.setVisibility(View.VISIBLE);

            Runnable secondaryRunnable = () -> dismissMessageForSecondary(onSecondaryAction);
            Runnable primaryRunnable = () -> dismissMessageForPrimary(onPrimaryAction);

            ActionDialogFragment.show(getSupportFragmentManager(), title, String.valueOf(message), primary, primaryRunnable,
                    secondary, secondaryRunnable, ViewIds.message_container, throwable);
        }
    }

    /**
     * Static entry point that packs video, ad request and resume position into extras.
     * REORDER_TO_FRONT brings an existing instance forward, which then receives onNewIntent. The
     * playlist is published only when non-empty and not during an autoplay relaunch, and the query
     * options are attached for currentPlaybackOptions to read back.
     */
    public static void launch(Context context,
            VideoMetadata video,
            app.playback3.PlayerListener.QueryOptions options,
            AdRequestModel model,
            Duration resumePosition,
            List<VideoMetadata> playlist) {

        Intent intent = new Intent(context, TvPlayerActivity.class);
        intent.putExtra("arg_video", video);
        intent.putExtra("arg_ad_request", model);
        intent.putExtra("resume_position", resumePosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (playlist != null && !playlist.isEmpty() && !autoPlayLaunched) {
            EventSubjects.getSharedSubject().onNext(new PlaylistEvent(playlist));
        }
        ContentDiscoverExtras.attachReferrer(intent, options);
        context.startActivity(intent);
    }

    @Override
    public void onStopped() {
        if (tryThisShown && (tryThisFragment != null && tryThisFragment.isAdded())) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tryThisTag);
            if (fragment != null && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * Reports the autoplay start with the current playback position in milliseconds; the query
     * option setters carry the screen name, overlay name and chosen action as labels.
     */
    private void reportAutoPlayStarted(VideoMetadata nextVideo) {
        app.playback3.PlayerListener.QueryOptions queryOptions = new app.playback3.PlayerListener.QueryOptions();
        queryOptions.setProfileId("Autoplay Next Episode");
        queryOptions.setDeviceId("Notification Overlay");
        queryOptions.setLanguageCode(autoPlayAction);

        final Duration currentPosition = Duration
                .ofMillis(((VideoPlayerPresenter) playerView).getPlayer().getCurrentPosition());

        this.analyticsListener.onMediaReady(nextVideo,
                currentPosition,
                SessionIdHolder.Companion.getSessionId(), false, queryOptions);
    }

    /**
     * No-op until both video and playbackControls exist. Art loads asynchronously and a failed
     * load leaves the previous art. Live items hide and disable seeking.
     */
    private void updateHeroImage() {
        if (video != null && playbackControls != null) {
            playbackControls.setTitle(video.getTitle());
            playbackControls.setSubtitle(video.getSubtitle());

            Glide.with(this).load(video.getCardImageUrl()).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    playbackControls.setArt(resource);
                }
            });

            boolean live = video.isLive();

            playbackControls.setSeekControlsHidden(live);
            playbackControls.setSeekEnabled(!live);


        }
    }

    @Override
    public void onLoadFailed(Throwable err) {
        showProgress(false);
        ErrorInfo buildPlaybackError = ErrorReporter.buildPlaybackError(err, this);
        if (buildPlaybackError.isRetryable()) {
            showErrorMessage(PlayerErrorType.PROXIMITY_ERROR, buildPlaybackError.getTitle(), buildPlaybackError.getMessage(),
                    getString(StringResources.player_close), finishRunnable, getString(StringResources.downloads_retry_text), pauseRunnable, err);
        }

    }

    @Override
    public void onDownloadFailed(Throwable err) {
        showProgress(false);
        ErrorInfo info = ErrorReporter.buildPlaybackError(err, this);
        if (info.isRetryable()) {
            showErrorMessage(PlayerErrorType.DEVICE_LIMIT_REACHED_ERROR, info.getTitle(), info.getMessage(),
                    getString(StringResources.player_close), finishRunnable,
                    getString(StringResources.settings_devices), devicesSettingsRunnable, err);
        }
    }

    @Override
    public void onPositionChanged(Long position) {
        if (autoPlayDialog == null) {
            autoPlayDialog = new Dialog(this);
            autoPlayDialog.setContentView(LayoutIds.auto_play_player_overlay);
            autoPlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            autoPlayDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Window window = autoPlayDialog.getWindow();
            window.setClipToOutline(true);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.copyFrom(autoPlayDialog.getWindow().getAttributes());
            windowParams.gravity = Gravity.BOTTOM | Gravity.END;

            autoPlayDialog.getWindow().setAttributes(windowParams);
            window.setAttributes(windowParams);

            TextView timerText = autoPlayDialog.findViewById(ViewIds.ten_second_timer);
            TextView episodeName = autoPlayDialog.findViewById(ViewIds.episode_title);
            TextView episodeNumber = autoPlayDialog.findViewById(ViewIds.season_episode_info_tv);
            Button cancelButton = autoPlayDialog.findViewById(ViewIds.cancel_button);
            Button watchButton = autoPlayDialog.findViewById(ViewIds.watch_button);

            watchButton.setBackgroundResource(DrawableRes.button_shape_selector);
            watchButton.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_play_arrow_white_24dp, 0, 0, 0);
            cancelButton.setBackgroundResource(DrawableRes.button_shape_selector);
            watchButton.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorRes.white));
            cancelButton.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorRes.white));

            cancelButton.setFocusable(true);
            watchButton.setFocusable(true);
            cancelButton.setFocusableInTouchMode(true);
            watchButton.setFocusableInTouchMode(true);

            overlayShowing = true;

            cancelButton.setOnClickListener(this::onCancelAutoPlay);
            watchButton.setOnClickListener(this::onWatchAutoPlay);
            autoPlayDialog.setOnShowListener(d -> onAutoPlayDialogShown(watchButton, d));

            // With a next episode the dialog shows at once; otherwise Try This is attempted and
            // the dialog reference is cleared, so each later position update repeats this check.
            if (nextEpisode != null) {
                autoPlayDialog.setCancelable(false);
                autoPlayDialog.show();

                episodeName.setText(nextEpisode.getTitle());

                // Sport items show the episode title; others show season and episode through the
                // formatting string.
                if (video.isSport(video.getGroupTitle())) {
                    episodeNumber.setText(nextEpisode.getEpisodeTitle());
                } else {
                    episodeNumber.setText(
                            getString(StringResources.season_episode_formatting,
                                    nextEpisode.getSeason(),
                                    nextEpisode.getEpisode()));
                }

                // The countdown lasts position + 1000 ms with 1-second ticks. For position 10000
                // the timer runs 11000 ms; a tick at 10999 ms shows 10, and values under 1000 ms
                // give 0 and are not shown.
                countdownTimer = new CountDownTimer(position + 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        final long diff = millisUntilFinished / 1000;

                        if (diff > 0) {
                            timerText.setText(String.format(Locale.getDefault(), "%d", diff));
                        }
                    }

                    // When the countdown ends, autoplay starts with the "Countdown" action, which
                    // also saves a bookmark.
                    public void onFinish() {
                        dismissAutoPlayDialog();

                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }

                        autoPlayAction = "Countdown";
                        startAutoPlayAction();
                    }
                }.start();
            } else {
                tryShowTryThis();
                autoPlayDialog = null;
            }

            if (autoPlayDialog != null) {
                autoPlayDialog.setOnKeyListener(this::onAutoPlayDialogKey);
            }
        }

        resetControlsState();
    }

    @Override
    public void onBuffering() {
        Timber.d("showMeteredNetworkWarning() called");

        showProgress(false);
        showErrorMessage(PlayerErrorType.METERED_NETWORK_WARNING, settings.getMobileDataTitle(), settings.getMobileDataMessage(), getString(StringResources.player_continue), playRunnable, getString(StringResources.player_close), finishRunnable, null);
    }

    @Override
    public void onEnded() {
        if (!this.video.isDownloaded() && this.adRequest != null) {
            if (!this.video.isLive() || this.settings.isDaiPrerollLinearEnabled()) {
                resetControlsState();

                pulseAdManager = new PulseAdManager(this,
                        ((VideoPlayerPresenter) playerView).getPlayer().getPlayer(),
                        skipButton,
                        skipTimer,
                        adNoLabel,
                        clickThroughButton,
                        adRequest,
                        progressSeekBar,
                        countdownView);

                pulseAdManager.setPlaybackCallback(new PulseAdManager.PlaybackCallback() {
                    @Override
                    public void onAdBreakStarted() {
                        resetControlsState();
                    }

                    @Override
                    public void onAdBreakEnded() {
                        showControlsAndScheduleHide();
                    }
                });
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlayer exoPlayer) {
        exoPlayer.setVideoSurfaceView(videoSurface);
        initPlayer(exoPlayer);
    }

    @Override
    public void onRetryFailed(Throwable err) {
        showProgress(false);
        ErrorInfo buildPlaybackError = ErrorReporter.buildPlaybackError(err, this);
        if (buildPlaybackError.isRetryable()) {
            showErrorMessage(PlayerErrorType.PROXIMITY_ERROR, buildPlaybackError.getTitle(), buildPlaybackError.getMessage(),
                    getString(StringResources.player_close), finishRunnable, getString(StringResources.downloads_retry_text), pauseRunnable, err);
        }
    }

    /**
     * Posts the chosen show to the event bus and finishes this player.
     */
    public void sendTryThisEvent(String showId, String itemName){
        TryThisShowPageEvent tryThisShowPageEvent = new TryThisShowPageEvent(showId, itemName);
        EventBus.getInstance().post(tryThisShowPageEvent);
        finishIfAlive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        controlsViewModel = new ViewModelProvider(this).get(PlayerControlsViewModel.class);

        if (this.eventSubscription == null) {
            subscribeToEvents();
        }

        final Intent intent = getIntent();
        video = intent.getParcelableExtra("arg_video");
        adRequest = intent.getParcelableExtra("arg_ad_request");
        // resumePosition is read from the intent only here. onStart restarts from this value after
        // every stop, and items that arrive through onNewIntent start from Duration.ZERO instead.
        resumePosition = (Duration) intent.getSerializableExtra("resume_position");

        // Live and on-demand use different layouts; onNewIntent relaunches when the new item's
        // live flag differs, since the layout cannot change afterwards.
        int controlFragment = video.isLive() ? LayoutIds.tv_player_live : LayoutIds.tv_player;
        setContentView(controlFragment);

        // May be null when the layout has no controls fragment; later calls such as initPlayer use
        // it without a check.
        controlsFragment = (PlayerControlsFragment) getSupportFragmentManager().findFragmentById(ViewIds.controls);

        if (controlsFragment != null) {
            controlsFragment.setBackgroundType(0);
        }

        statsContainer = findViewById(ViewIds.stats);
        statsView = new PlayerStatsView(statsContainer);
        statsView.updateVisibility();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoSurface = findViewById(ViewIds.video);
        videoContainer = findViewById(ViewIds.video_container);
        messageContainer = findViewById(ViewIds.message_container);
        rootView = findViewById(ViewIds.tv_player_root);
        dimOverlay = findViewById(ViewIds.player_dim_overlay);
        skipButton = findViewById(ViewIds.pulse_skip_button);
        skipTimer = findViewById(ViewIds.pulse_skip_timer);
        clickThroughButton = findViewById(ViewIds.pulse_click_through_button);
        adNoLabel = findViewById(ViewIds.pulse_ad_no_label);
        progressSeekBar = findViewById(ViewIds.mediacontroller_seekbar);
        countdownView = findViewById(ViewIds.pulse_countdown);


        // Marks the video surface secure, in addition to the window flag.
        videoSurface.setSecure(true);

        analyticsListener = ServiceLocator.getContainer().getTrackingManager();

        // The presenter is created with this activity as its listener, so the overrides above
        // start receiving calls.
        playerView = ServiceLocator.getContainer().createPlayerPresenter(this);

        playbackViewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        audioViewModel = new ViewModelProvider(this).get(AudioLanguageViewModel.class);

        //auto play
        this.settings = NetworkProvider.INSTANCE.getSettingsStore();
        this.autoPlayViewModel = new ViewModelProvider(this).get(AutoPlayViewModel.class);

        observeViewModels();
        Fragment channelsPanel = getSupportFragmentManager().findFragmentById(ViewIds.browse);
        if (channelsPanel instanceof TVChannelsBrowseFragment) {
            channelsFragment = (TVChannelsBrowseFragment) channelsPanel;
            // The channel panel selects the channel given by video.getDuration(), narrowed to int.
            channelsFragment.setSelectedChannel((int) video.getDuration());
        }

        if (!video.isLive() && this.settings.isAutoPlayEnabled() && this.settings.isNextEpisodeEnabled()) {
            String assetId = this.video.getId();
            // Get next episode and try this views
            this.autoPlayViewModel.loadAutoPlayNextEpisode(assetId);
            this.autoPlayViewModel.loadTryThis(this.video.getSeriesId());
        }
    }

    @Override
    public void onDestroy() {
        if (playerWrapper != null) {
            playerWrapper.release();
        }

        playerView.hideLoading();
        if (pulseAdManager != null) {
            pulseAdManager.removeCallbacks(PulseAdManager.contentProgressHandler);
            pulseAdManager.releasePlayer();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (autoPlayDialog != null && autoPlayDialog.isShowing()) {
            autoPlayDialog.dismiss();
        }

        autoPlayLaunched = false;


        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        if (this.eventSubscription == null) {
            subscribeToEvents();
        }

        final VideoMetadata video = intent.getParcelableExtra("arg_video");
        final AdRequestModel adRequestModel = intent.getParcelableExtra("arg_ad_request");
        final Duration resumeTime = (Duration) intent.getSerializableExtra("resume_position");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        app.playback3.PlayerListener.QueryOptions options = ContentDiscoverExtras.fromIntent(intent);

        if (video.isLive() != this.video.isLive()) {
            finish();
            launch(this, video, options, adRequestModel, resumeTime, playlist);
        } else {
            super.onNewIntent(intent);
            setIntent(intent);
            controlsViewModel.setMetadata(video, options);
        }
    }

    @Override
    public void onPause() {
        if (uiHandler.hasMessages(UI_HANDLER_MSG_HIDE_CONTROLS)) {
            uiHandler.removeMessages(UI_HANDLER_MSG_HIDE_CONTROLS);
        }

        if (uiHandler.hasMessages(UI_HANDLER_MSG_SHOW_POST_CONTENT_AD)) {
            uiHandler.removeMessages(UI_HANDLER_MSG_SHOW_POST_CONTENT_AD);
        }

        playerView.onPlaybackStarted();
        super.onPause();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        videoContainer.setAspectRatio(speed);
        videoContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            statsContainer.setVisibility(View.GONE);
            controlsFragment.hideControlsOverlay(false);
        } else {
            statsView.updateVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.showContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        PlayerEndCallbacks.INSTANCE.registerExoPlayer2End(this::finishFromCallback);
        playerView.attachView(this);
        playerView.startDownload(video, currentPlaybackOptions(), resumePosition, Collections.emptyList());
        playerView.hideControls();
    }

    @Override
    public void onStop() {
        disposeEventSubscription();
        if (!errorDisplayed && settings.isLeanbackStreamaEnabled()) {
            final boolean live = video != null && video.isLive();
            EventBus.getInstance().post(new LoginStateEvent(live));
        }

        playerView.showLoading();
        if (playerWrapper != null) {
            playerWrapper.release();
        }
        playerView.detachView();
        if (pulseAdManager != null) {
            pulseAdManager.removeCallbacks(PulseAdManager.contentProgressHandler);
            pulseAdManager.releasePlayer();
        }

        if (NetworkProvider.INSTANCE.getDeviceInfoService().isPictureInPictureSupported()) {
            finishAffinity();
        }
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        EventBus.getInstance().post(new EmptyEvent());
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        final Integer controlsState = controlsViewModel.getControlsState().getValue() != null
                ? controlsViewModel.getControlsState().getValue() : PlayerControlsViewModel.STATE_HIDDEN;
        if (controlsState.intValue() == PlayerControlsViewModel.STATE_PLAYBACK_SETTINGS.intValue()) {
            controlsViewModel.onPlaybackSettingsDismissed();
        } else if (channelsFragment != null && channelsFragment.isToggled()) {
            // consumed by the channels panel
        } else if (GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(getSupportFragmentManager()) != null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the presenter's fullscreen mode in step with the autoplay flag.
     */
    public void setAutoPlayEnabled(boolean b) {
        this.autoPlayEnabled = b;
        playerView.setFullscreen(autoPlayEnabled);
    }

    /**
     * Shows the channel prompt with only a secondary button, whose action hides the message
     * container; the primary button has empty text and no action.
     */
    public void showPrompt() {
        messageContainer.setVisibility(View.VISIBLE);
        Runnable noop = TvPlayerActivity::noop;
        Runnable dismiss = () -> dismissMessageAndRun(noop);
        ActionDialogFragment.show(getSupportFragmentManager(), NetworkProvider.INSTANCE.getSettingsStore().getChannelPromptTitle(),
                NetworkProvider.INSTANCE.getSettingsStore().getChannelPromptMessage(),
                "",
                null,
                NetworkProvider.INSTANCE.getSettingsStore().getChannelPromptButtonText(),
                dismiss,
                ViewIds.message_container,
                null
        );

    }

    @Override
    public void showError(Throwable error) {
        showProgress(false);
        ErrorInfo errInfo = ErrorReporter.buildPlaybackError(error, this);
        Intent vendorPageIntent = errInfo.getIntent();
        if (vendorPageIntent != null) {
            startActivity(vendorPageIntent);
        } else {
            if (errInfo.isRetryable()) {
                if (errInfo.isNetworkError()) {
                    showErrorMessage(PlayerErrorType.NETWORK_ERROR, errInfo.getTitle(), errInfo.getMessage(),
                            getString(StringResources.retry_button_text), pauseRunnable,
                            getString(StringResources.network_settings_button_text), networkSettingsRunnable, error);
                } else if (TextUtils.equals(errInfo.getCode(), String.valueOf(CONCURRENT_ERROR))
                        || TextUtils.equals(errInfo.getCode(), String.valueOf(CONCURRENT_ERROR_MAX_LIMIT))) {
                    showErrorMessage(PlayerErrorType.CONCURRENCY_ERROR, errInfo.getTitle(), errInfo.getMessage(),
                            getString(StringResources.player_close), finishRunnable,
                            getString(StringResources.downloads_retry_text), pauseRunnable, error);
                } else {
                    showErrorMessage(PlayerErrorType.PLAYER_ERROR, errInfo.getTitle(), errInfo.getMessage(),
                            getString(StringResources.player_close), finishRunnable,
                            getString(StringResources.downloads_retry_text), pauseRunnable, error);
                }
            }
        }
    }

    /**
     * Shows the controls again and, if the item already ended, finishes.
     */
    public void onTryThisDismissed() {
        showControlsAndScheduleHide();
        tryThisShown = false;
        if (timedOut) {
            finishIfAlive();
        }
    }

    @Override
    public void onCompleted() {
        showErrorMessage(PlayerErrorType.TIMED_OUT_ERROR, getString(StringResources.inactivity_detected), getString(StringResources.live_tv_continue_after_inactivity),
                getString(StringResources.player_close), finishRunnable,
                getString(StringResources.player_continue), continueRunnable, null);
    }
    // region Player listener overrides

    public void showProgress(boolean show) {
    }

    @Override
    public void setPlaying(boolean playing) {
        showProgress(playing);
    }

    private static void noop() {
    }

    // endregion Player listener overrides

    public AutoPlayViewModel getAutoPlayViewModel() {
        return autoPlayViewModel;
    }

    public boolean isAutoPlayEnabled() {
        return this.autoPlayEnabled;
    }

    public app.playback3.PlayerListener getAnalyticsListener() {
        return this.analyticsListener;
    }

    /**
     * Message codes for uiHandler; onPause removes both before the activity is paused.
     */
    private final static int UI_HANDLER_MSG_HIDE_CONTROLS = 1;
    private final static int UI_HANDLER_MSG_SHOW_POST_CONTENT_AD = 2;

    /**
     * Compared against the error code's string form in showError to select the concurrency error
     * path.
     */
    private final static int CONCURRENT_ERROR = 130401;
    private final static int CONCURRENT_ERROR_MAX_LIMIT = 130402;

    /**
     * Runs on the main looper. The hide message collapses the controls overlay. The post-content
     * message does nothing without an ad manager or while an ad plays. With autoplay off it
     * finishes, unless the settings allow autoplay and Try This is showing or the item is live.
     * With autoplay on it starts the "Countdown" action when the overlay was shown with no timer
     * running, or for an on-demand item without Try This.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UI_HANDLER_MSG_HIDE_CONTROLS) {
                if (controlsFragment != null) {
                    controlsFragment.hideControlsOverlay(true);
                }
            } else if (msg.what == UI_HANDLER_MSG_SHOW_POST_CONTENT_AD) {
                if (pulseAdManager == null || pulseAdManager.isAdPlaying()) {
                    return;
                }

                if (!isAutoPlayEnabled()) {
                    if (!settings.isAutoPlayEnabled()) {
                        finishIfAlive();
                    } else if (!tryThisShown && !video.isLive()) {
                        finishIfAlive();
                    }
                } else if (overlayShowing) {
                    if (countdownTimer == null) {
                        autoPlayAction = "Countdown";
                        startAutoPlayAction();
                    }
                } else if ((!tryThisShown) && !video.isLive()) {
                    if (isAutoPlayEnabled()) {
                        autoPlayAction = "Countdown";
                        startAutoPlayAction();
                    } else {
                        finishIfAlive();
                    }
                }
            }
        }
    };

    /**
     * Reads the options from the activity's current intent, so they change once onNewIntent calls
     * setIntent.
     */
    private app.playback3.PlayerListener.QueryOptions currentPlaybackOptions() {
        return ContentDiscoverExtras.fromIntent(getIntent());
    }

    /**
     * Null means no subscription; onCreate and onNewIntent subscribe only then, and
     * disposeEventSubscription sets it back to null.
     */
    private Disposable eventSubscription;

    /**
     * Requires nextEpisode to be non-null, which playNextFromPlaylist checks before streaming.
     */
    private boolean matchesNextEpisode(VideoMetadata video) {
        return video.getId().equalsIgnoreCase(nextEpisode.getId());
    }

    /**
     * Returns null where the Kotlin callback type expects Unit, since the end callback's return
     * value is not used here.
     */
    private kotlin.Unit finishFromCallback() {
        finish();
        return null;
    }

    /**
     * Seeks only when the view model holds a position; null updates are ignored.
     */
    private void onResumePositionChanged(Long position) {
        if (position != null) {
            playerView.seekTo(position);
        }
    }

    /**
     * Applies a newly selected audio language; null selections are ignored.
     */
    private void onAudioLanguageChanged(AudioLanguage audioLanguage) {
        if (audioLanguage != null) {
            playerView.setAudioLanguage(audioLanguage);
        }
    }

    /**
     * Only PlaylistEvent is handled. When a different list instance arrives, the old one is
     * cleared before being replaced; the same instance arriving again is kept as is.
     */
    private void subscribeToEvents() {
        eventSubscription = EventSubjects.getSharedSubject().subscribeWith(new LoggingRxObserver<Object>() {
            @Override
            public void onNext(Object event) {
                if (event instanceof PlaylistEvent) {
                    if (playlist != null && playlist != ((PlaylistEvent) event).getPlaylist()) {
                        playlist.clear();
                    }

                    playlist = ((PlaylistEvent) event).getPlaylist();
                }
            }
        });
    }
}
