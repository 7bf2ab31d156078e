/*
 * Drives a full-screen video player screen. It inflates a layout with a secure video surface,
 * centred playback controls, a dim overlay, a bottom sheet for channels or recommendations, ad
 * widgets and an error/message overlay. It receives the presenter's PlayerListener callbacks and
 * turns them into spinner, overlay and control changes. startPlayback and the
 * PlayerControlsViewModel's video-metadata LiveData both set currentVideo and hand it to the
 * presenter, and the view model's controls state decides how the sheet, dim and title bar look.
 * Autoplay runs in three steps: loadAutoPlayEpisode fills nextEpisode from AutoPlayViewModel,
 * onPositionChanged shows a countdown dialog, and after playback ends the hideHandler message
 * chooses between the next episode and closing the activity. onAttach must run with an Activity
 * host first, because onCreate and onCreateView only act when hostActivity is set, and
 * returningFromSettings makes the lifecycle methods skip the presenter's attach and release work.
 */
package com.seltetor.now.android.ui.mobile.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.player.channels.ChannelBrowseSheet;
import app.player.channels.PeekListener;
import app.player.channels.TrackSelectionDialogFragment;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel;
import com.seltetor.now.android.model.player.AudioLanguage;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.presentation.widgets.DStvPlayerControlView;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import player.ErrorInfo;
import player.PlayerListener;
import player.PlayerStatsView;
import player.VideoPlayerPresenter;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.Unit;

import mobile.R;

import app.player.controls2.PlayerControlsViewModel;

import app.video.format.VideoFormatter;

import org.threeten.bp.Duration;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import app.ads.ContentDiscoverExtras;
import app.player.controls.PictureInPictureUtilsKt;
import app.ads.DialogHelper;
import app.ads.PulseAdManager;
import app.ads.SessionIdHolder;
import app.ads.Pair2;

import settings.SettingsRepository;

import app.device3.ViewAnimator;

import app.viewmodels.AutoPlayViewModel;

import playback2.ErrorReporter;


import app.network2.NetworkProvider;

import logging.TimberLogger;

import systemui.SystemUiHider;

import app.playback3.LegacyPlayerListener;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import java.util.function.Supplier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Acts as the presenter's PlayerListener, the SystemUiHider's visibility listener, a listener for
 * control visibility, and the touch listener for the surface and the root view.
 */
public class PlayerFragment extends Fragment implements PlayerListener, SystemUiHider.VisibilityListener, PlayerControlView.VisibilityListener, View.OnTouchListener {

    private SurfaceView surfaceView;
    private List<StreamKey> streamKeys;
    /**
     * Wraps the root view. hideSystemUi is called on every controls-state change, on resume and
     * when the audio dialog is dismissed, and its listener is attached in onCreateView and
     * detached in onDestroyView.
     */
    private SystemUiHider bottomSheetController;
    /**
     * Set by startPlayback. playNextEpisode searches it for the entry whose gen-ref id matches
     * nextEpisode's id, and a null playlist makes that method return without acting.
     */
    private List<VideoMetadata> playlist;

    /**
     * Non-null only while the autoplay dialog's countdown is running. The hideHandler advances on
     * its own only when countdownActive is set and this is null, so a running countdown is not
     * overtaken.
     */
    private CountDownTimer countdownTimer = null;
    private PlayerStatsView statsPresenter;
    private View statsView;
    /**
     * The host activity, cast in onAttach. onStop passes it the current returningFromSettings
     * flag.
     */
    private PeekListener hostCallbacks;
    /**
     * Latest value emitted by AutoPlayViewModel. Null means there is no next episode, and the
     * countdown dialog then gives way to the recommendation prompt.
     */
    private AutoPlayNextEpisodeModel nextEpisode;
    /**
     * The autoplay flag given to startPlayback, passed through unchanged when playNextEpisode
     * starts the following item.
     */
    private Boolean autoPlay;
    /**
     * Written only through setAutoPlayEnabled, which runs when a next episode appears or goes
     * away. onReset and the hideHandler read it to decide whether the end of playback leads to
     * autoplay.
     */
    private boolean autoPlayActive = false;
    /**
     * The countdown overlay. onPositionChanged builds one only while this is null, so cancelling
     * it or calling startPlayback clears it to let a new one be built.
     */
    private Dialog autoPlayDialog = null;
    private TextView skipButton;
    /**
     * A PulseAdManager created in onEnded only when an ad request exists. While it is non-null it
     * changes how taps, savePosition, settings results, control visibility and onReset behave.
     */
    private PulseAdManager playbackController;
    /**
     * Set when the countdown dialog is built and cleared whenever a new next-episode value
     * arrives.
     */
    private boolean countdownActive = false;
    /**
     * Either "Countdown" or "Watch". It is sent as the language-code field of the tracking params
     * in showAutoPlayNotification.
     */
    private String autoPlaySource = "Countdown";
    /**
     * Built from the host intent's extras in onCreateView and reused when playNextEpisode starts
     * the next item.
     */
    private LegacyPlayerListener.QueryOptions playbackParams;
    /**
     * True while the recommendation sheet from showFallbackPrompt is up. It keeps the 0.75 dim in
     * the hidden state and stops the hideHandler from finishing non-live playback. It is cleared
     * by the sheet's dismiss signal, by picture-in-picture and by onStopped.
     */
    private Boolean sheetCollapsed = Boolean.FALSE;
    private View dimView;
    private View progressView;
    private TextView skipTimerView;
    private DStvPlayerControlView playerControlView;
    /**
     * In milliseconds, derived from the resume position in startPlayback. Zero sends fast forward
     * to its percentage branch.
     */
    private long skipToPosition = 0L;
    private TextView countdownView;
    private ViewGroup controlsContainer;
    private FragmentActivity hostActivity;
    private SettingsRepository appConfig;
    private TextView clickThroughButton;
    private DiscreteSeekBar seekbar;
    private LegacyPlayerListener analytics;
    private TextView adCount;
    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetView;
    private PlayerControlsViewModel playerViewModel;
    private AutoPlayViewModel autoPlayViewModel;
    private Button browseButton;
    private ImageView scaleButton;
    private AspectRatioFrameLayout surfaceContainer;
    private VideoPlayerPresenter presenter;
    private AdRequestModel adRequest;
    /**
     * The host Activity, stored in onAttach. It is used to build error info, titles and drawables.
     */
    private Context context;
    private PlayerFragment.MessageOverlay messageOverlay;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Makes the channel prompt in onMetadataLoaded appear at most once for each fragment instance.
     */
    private boolean promptPending = true;
    /**
     * These listener fields are built once, so every showMessage call wires the same instances to
     * the overlay buttons.
     */
    private final View.OnClickListener closeClickListener = view -> onCloseClick(view);
    private final View.OnClickListener settingsClickListener = view -> onWirelessSettingsClick(view);
    /**
     * "Continue" on the buffering warning, which passes true to the presenter's mobile-data
     * override.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.setMobileDataOverride(true);
        }
    };
    /**
     * "Continue" on the inactivity message, which passes false to the override.
     */
    private final View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.setMobileDataOverride(false);
        }
    };
    /**
     * Used for the retry buttons on error overlays, and passes false to the override.
     */
    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.setMobileDataOverride(false);
        }
    };
    private final View.OnClickListener manageDevicesClickListener = view -> onManageDevicesClick(view);
    private final View.OnClickListener settingsCogClickListener = view -> onSettingsCogClick(view);
    /**
     * Null until startPlayback or onVideoMetaChanged runs. Many handlers below call methods on it
     * directly, so they depend on one of those having run first.
     */
    private VideoMetadata currentVideo = null;

    /**
     * Receives every touch forwarded by onTouch from the surface and from the root view. Most
     * callbacks only log and defer to the default behaviour.
     */
    private final GestureDetectorCompat gestureDetector =
            new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onContextClick(MotionEvent e) {
                    TimberLogger.debug("onContextClick");
                    return super.onContextClick(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    TimberLogger.debug("onDoubleTap");
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    TimberLogger.debug("onDoubleTapEvent");
                    return super.onDoubleTapEvent(e);
                }

                // Returning true here lets onTouch report the down event as handled, so the view
                // keeps getting the rest of the gesture and taps and flings can be detected.
                @Override
                public boolean onDown(MotionEvent e) {
                    TimberLogger.debug("onDown");
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    TimberLogger.debug("onFling");
                    // Positive when the finger moved upward. For example, a start y of 800 and an
                    // end y of 650 give 150, which passes the 100-pixel threshold, and the
                    // current-channel list opens if controls are showing on live content.
                    float downToUp = e1.getY() - e2.getY();

                    if (downToUp > 100F) {
                        if (playerControlView.isVisible() && currentVideo.isLive()) {
                            playerViewModel.onCurrentFocused();
                        }
                    }

                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    TimberLogger.debug("onLongPress");
                    super.onLongPress(e);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    TimberLogger.debug("onScroll");
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    TimberLogger.debug("onShowPress");
                    super.onShowPress(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    TimberLogger.debug("onSingleTapConfirmed");
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    TimberLogger.debug("onSingleTapUp");

                    // The tap toggles controls unless an ad is playing. Because of
                    // short-circuiting, the presenter's player is only queried when an ad manager
                    // exists.
                    if (playbackController == null || !presenter.getPlayer().isAdPlaying()) {
                        playerViewModel.onSingleTap();
                    }

                    // On live content with the spinner showing, the tap hides the controls again,
                    // matching showProgress, which hides controls while the live spinner is up.
                    if (currentVideo.isLive() && progressView.isShown()) {
                        playerControlView.hide();
                    }

                    return true;
                }
            });

    /**
     * Turns bottom-sheet state changes into view-model events. It is registered on the sheet
     * behaviour in onCreateView.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        // Remembers whether the gesture now settling began with a user drag.
        private boolean userInitiated = false;

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            TimberLogger.debug("onSlide() slideOffset: %s", slideOffset);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            TimberLogger.debug("onStateChanged (bottom sheet): %s, userInitiated: %s", newState, userInitiated);

            switch (newState) {

                // Dragging or fully expanding the sheet counts as focusing the current channel
                // list.
                case BottomSheetBehavior.STATE_DRAGGING:
                case BottomSheetBehavior.STATE_EXPANDED:

                    playerViewModel.onCurrentFocused();

                    break;

                case BottomSheetBehavior.STATE_COLLAPSED:
                case BottomSheetBehavior.STATE_HIDDEN:

                    // A collapse or hide is reported as a dismissal only after a drag. A
                    // programmatic setState(COLLAPSED), such as the one in the peek state, does
                    // not report back.
                    if (userInitiated) {
                        playerViewModel.onBrowseCurrentDismissed();
                    }

                    break;
                default:
                    break;
            }

            // For non-live content, each state change locks the sheet again as non-draggable and
            // hideable, as startPlayback sets it.
            if (!currentVideo.isLive()) {

                bottomSheetBehavior.setDraggable(false);

                bottomSheetBehavior.setHideable(true);
            }

            // Trace: DRAGGING sets true, a following SETTLING keeps it true, and the final
            // COLLAPSED is handled above with true and then resets it to false. A SETTLING with no
            // drag before it yields false.
            userInitiated = newState == BottomSheetBehavior.STATE_DRAGGING
                    || (newState == BottomSheetBehavior.STATE_SETTLING && userInitiated);
        }
    };

    private final View.OnClickListener pipClickListener = view -> onPipClick(view);

    /**
     * Forwards whether the controls are shown to the view model. bindControls registers it next to
     * the fragment's own onVisibilityChange.
     */
    private final PlayerControlView.VisibilityListener controlVisibilityListener = new PlayerControlView.VisibilityListener() {
        @Override
        public void onVisibilityChange(int visibility) {
            if (visibility != View.VISIBLE) {
                playerViewModel.onControlsShownChanged(false);
            } else {
                playerViewModel.onControlsShownChanged(true);
            }
        }
    };

    /**
     * Set only by a settings result that arrives while an ad manager exists, and cleared in
     * onResume. While it is set, onResume skips showContent, onStart skips attaching the presenter,
     * onStop skips detaching and releasing, and onPause skips onPlaybackStarted. Playback is left
     * as it was across the trip out.
     */
    public boolean returningFromSettings = false;

    // Message 1 is posted after playback ends to decide between autoplay and closing the player
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // If an ad manager exists with no ad running and autoplay is inactive, the activity
            // finishes when autoplay is disabled in settings, when no recommendation sheet is up
            // on non-live content, or in picture-in-picture. Otherwise it stays, for example while
            // the sheet is shown. Failing that first test, a running countdown with no timer
            // advances, and non-live content without the sheet advances if autoplay is active or
            // else finishes.
            if (message.what == 1) {
                if (playbackController != null && !playbackController.isAdActive() && !isAutoPlayActive()) {
                    if (!appConfig.isAutoPlayEnabled()) {
                        finishActivity();
                    } else if (!sheetCollapsed && !currentVideo.isLive()
                            || !isDetached() && hostActivity != null && hostActivity.isInPictureInPictureMode()) {
                        finishActivity();
                    }
                } else if (countdownActive) {
                    if (countdownTimer == null) {
                        autoPlaySource = "Countdown";
                        advanceToNextEpisode();
                    }
                } else if (!sheetCollapsed && !currentVideo.isLive()) {
                    if (isAutoPlayActive()) {
                        autoPlaySource = "Countdown";
                        advanceToNextEpisode();
                    } else {
                        finishActivity();
                    }
                }
            }
        }
    };

    public PlayerFragment() {
    }

    /**
     * Builds a new stream on each call, because a Stream can be consumed only once and
     * playNextEpisode reads it twice.
     */
    private Stream<VideoMetadata> filteredPlaylist() {
        return playlist.stream().filter(c -> matchesCurrentEpisode(c));
    }

    private void onScaleClick(View view) {

        // Zoom is toggled only after a player has been attached to the controls.
        if (playerControlView.getPlayer() != null) {
            presenter.toggleZoom();
        }
    }

    private void onCloseClick(View v) {

        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Opens the system wireless settings. Any failure to start it, such as no activity handling
     * the intent, is logged instead of thrown.
     */
    private void onWirelessSettingsClick(View view) {
        try {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            TimberLogger.error(e);
        }
    }

    private void onManageDevicesClick(View v) {
        FragmentActivity activity = getActivity();

        if (!isDetached() && activity != null) {
            ManageDevicesActivity.launch(activity);
        }
    }

    private void onSettingsCogClick(View view) {

        // The tracking event is sent before the audio-language dialog opens.
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Settings Player Cog", "Live TV");

        showAudioLanguageDialog();
    }

    private void onPipClick(View view) {

        enterPip();

        ServiceLocator.getContainer().getTrackingManager().onPictureInPicture(currentVideo);
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Picture In Picture", "Live TV");
    }

    /**
     * Observer for AutoPlayViewModel. A non-null episode enables autoplay and null disables it,
     * and in both cases a countdown flag left over from an earlier episode is cleared.
     */
    private void onNextEpisodeChanged(AutoPlayNextEpisodeModel episode) {

        if (episode != null) {
            nextEpisode = episode;
            setAutoPlayEnabled(true);
        } else {
            nextEpisode = null;
            setAutoPlayEnabled(false);
        }

        countdownActive = false;
    }

    /**
     * OK and CANCELED are handled alike, and other result codes are ignored. Only with an ad
     * manager present does it restart the ad break, hide the controls and set the flag the
     * lifecycle methods check.
     */
    private void onSettingsResult(ActivityResult result) {

        int responseCode = result.getResultCode();

        if (responseCode == Activity.RESULT_OK || responseCode == Activity.RESULT_CANCELED) {

            if (playbackController != null) {

                playbackController.restartAdBreak();
                playerControlView.hide();

                returningFromSettings = true;
            }
        }
    }

    private void onBrowseChannelsClick(View view) {

        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Browse Channels", "Live TV");

        playerViewModel.onCurrentFocused();
    }

    /**
     * Skips forward by skipAmount, or snaps to the point where autoplay begins when a tap lands
     * within 10 seconds before it and autoplay applies. The player's duration and position are in
     * milliseconds. Afterwards it reports the fast forward and restarts the button's spring
     * animation.
     */
    public void onFastForwardClick(long skipAmount, ServiceContainer container, SpringAnimation animator, ImageButton button, View v) {

        Player exoPlayer = playerControlView.getPlayer();
        if (exoPlayer == null) {
            return;
        }

        // Milliseconds still to play from the current position.
        long timeLeft = exoPlayer.getDuration() - exoPlayer.getCurrentPosition();
        boolean beforeSkipPoint;

        long target;

        // Resume-point branch: with duration 3,000,000, skipToPosition 60,000 and a 30-second
        // buffer, 3,000,000 − 90,000 is at least 0, and the third test holds only while position
        // is 60,000 or less. With position 55,000, target is 2,940,000, timeLeft is 2,945,000,
        // ffTime is 5,000, and the seek lands on 60,000.
        if (skipToPosition > 0L
                && exoPlayer.getDuration() - (skipToPosition + appConfig.getAutoPlayBufferSeconds() * 1000L) >= 0L
                && exoPlayer.getDuration() - skipToPosition <= timeLeft) {
            target = exoPlayer.getDuration() - skipToPosition;
            beforeSkipPoint = exoPlayer.getCurrentPosition() <= skipToPosition;
        } else {
            // Percentage branch, with duration 3,000,000 and a percentage of "95": target is
            // 150,000 and the landing point is 2,850,000. A tap snaps there only when
            // getCurrentPosition() is between 2,840,000 and 2,850,000, that is, within 10,000 ms
            // before it. The percentage string must parse as a number or parseDouble throws.
            target = exoPlayer.getDuration() - (long) (Math.abs(exoPlayer.getDuration() / 100D) * Double.parseDouble(appConfig.getAutoPlayPercentage()));
            beforeSkipPoint = exoPlayer.getCurrentPosition() <= Math.abs(exoPlayer.getDuration() / 100D * Double.parseDouble(appConfig.getAutoPlayPercentage()));
        }

        // ffTime is timeLeft minus target, so getCurrentPosition() + ffTime always equals duration
        // minus target.
        if (isAutoPlayEligible() && timeLeft <= 10000L + target && beforeSkipPoint) {

            long ffTime = timeLeft - target;

            exoPlayer.seekTo(Math.min(exoPlayer.getCurrentPosition() + ffTime, exoPlayer.getDuration()));

        } else {
            // Ordinary skip, capped at the duration so the seek never passes the end.
            exoPlayer.seekTo(Math.min(exoPlayer.getCurrentPosition() + skipAmount, exoPlayer.getDuration()));
        }

        container.getTrackingManager().onFastForward(currentVideo);

        // Cancels the spring, kicks the button by 60 degrees, and restarts the spring animation
        // built once in onCreateView.
        animator.cancel();

        button.setRotation(60F);

        animator.start();
    }

    private void onRewindClick(long skipAmount, ServiceContainer container, SpringAnimation animator, ImageButton button, View v) {

        Player exoPlayer = playerControlView.getPlayer();

        if (exoPlayer == null) {
            return;
        }

        // Rewind is floored at zero. With position 4,000 and a 10,000 ms skip, it seeks to 0.
        exoPlayer.seekTo(Math.max(exoPlayer.getCurrentPosition() - skipAmount, 0L));

        container.getTrackingManager().onRewind(currentVideo);
        animator.cancel();

        // Kicks the button the opposite way to fast forward before restarting its spring.
        button.setRotation(-60F);

        animator.start();
    }

    private void onBackClick(View v) {

        // The bookmark is stored before the activity finishes, because finishing tears down the
        // player it reads from.
        savePosition();

        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Back", "Live TV");

        hostActivity.finish();
    }

    /**
     * Observer of the recommendation fragment's dismiss signal. unlocked true clears
     * sheetCollapsed and the dim, and false sets sheetCollapsed.
     */
    private void onSettingsUnlocked(Boolean unlocked) {

        sheetCollapsed = !unlocked;

        if (unlocked) {
            hideDim();
        }
    }

    /**
     * Applies one PlayerControlsViewModel state to the sheet, dim, browse button and title bar.
     * Live content uses the sheet for channel browsing, while non-live content mostly changes only
     * the dim and title bar.
     */
    private void onControlsStateChanged(Integer state) {

        TimberLogger.info("CONTROLS STATE [%s]", state);

        // Runs before the null check, so system UI is hidden on every state change even when there
        // is no sheet to update.
        bottomSheetController.hideSystemUi();

        if (bottomSheetView == null) {
            TimberLogger.info("bottom sheet view is null, not doing anything?");

            return;
        }

        if (PlayerControlsViewModel.STATE_HIDDEN.equals(state)) {

            // Live: the sheet is made invisible and browse becomes available. Non-live with the
            // recommendation sheet up and autoplay on keeps a strong dim, and anything else clears
            // it.
            if (currentVideo.isLive()) {
                bottomSheetView.setVisibility(View.INVISIBLE);
                setBrowseButtonVisibility(View.VISIBLE);
                hideDim();

            } else if (sheetCollapsed && appConfig.isAutoPlayEnabled()) {

                showDim(0.75F);

            } else {
                hideDim();
            }

            hideTitleBar();

        } else if (PlayerControlsViewModel.STATE_PEEK.equals(state)) {

            if (currentVideo.isLive()) {

                TimberLogger.info("showing peek, bottom sheet state: %s", bottomSheetBehavior.getState());

                // Peek always collapses the sheet before showing it, whatever state it was left
                // in.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetView.setVisibility(View.VISIBLE);
                setBrowseButtonVisibility(View.VISIBLE);
            }

            showDim(0.4F);

            showTitleBar();

        } else if (PlayerControlsViewModel.STATE_CURRENT.equals(state)) {

            if (currentVideo.isLive()) {
                showDim(0.75F);
                setBrowseButtonVisibility(View.INVISIBLE);
                bottomSheetView.setVisibility(View.VISIBLE);

                // Expands only from the collapsed state, so a sheet that is hidden or already
                // expanded stays as it is.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            hideTitleBar();

        } else if (PlayerControlsViewModel.STATE_EXTENDED.equals(state)) {

            if (currentVideo.isLive()) {
                setBrowseButtonVisibility(View.INVISIBLE);
                bottomSheetView.setVisibility(View.VISIBLE);
            } else {
                setBrowseButtonVisibility(View.INVISIBLE);
            }

            showDim(0.75F);
        }
    }

    /**
     * Observer for video changes from the view model. currentVideo is replaced before the
     * lifecycle check, so later callbacks see the new item even when the UI update is skipped.
     */
    private void onVideoMetaChanged(Pair2 pair) {
        TimberLogger.info("video meta here");

        currentVideo = (VideoMetadata) pair.first;

        if (isDetached() || isRemoving() || getActivity() == null) {
            return;
        }

        updateTitles(currentVideo);

        // pair.second carries the tracking options. The new item starts from position zero with no
        // offline stream keys.
        presenter.startDownload(currentVideo, (LegacyPlayerListener.QueryOptions) pair.second, Duration.ZERO, Collections.emptyList());

        presenter.showMetadata(currentVideo);
    }

    /**
     * Observer for live channel changes. It updates only the titles and does nothing once the
     * fragment is leaving.
     */
    private void onChannelChanged(ChannelItem channelItem) {

        if (isDetached() || isRemoving() || getActivity() == null) {
            return;
        }

        updateChannelTitles(channelItem);
    }

    /**
     * Reports the cancel, stops the countdown, removes the dim and dismisses the dialog. Nulling
     * the field lets a later onPositionChanged build a new dialog.
     */
    private void onAutoPlayCancelClick(View view) {

        analytics.onPlayerMessage(nextEpisode.getTitle() + ", " + nextEpisode.getEpisodeTitle(), "Cancel", "Autoplay Next Episode");

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        hideDim();

        dismissAutoPlayDialog();

        autoPlayDialog = null;
    }

    /**
     * Stops the countdown and moves on at once, marking the source as "Watch" for the notification
     * tracking.
     */
    private void onAutoPlayWatchClick(View view) {

        analytics.onPlayerMessage(nextEpisode.getTitle() + ", " + nextEpisode.getEpisodeTitle(), "Watch", "Autoplay Next Episode");

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        dismissAutoPlayDialog();

        autoPlaySource = "Watch";

        advanceToNextEpisode();
    }

    /**
     * Back saves the position, stops the countdown, dismisses the dialog and finishes the
     * activity. It returns true for every key, so the non-cancelable dialog consumes all key
     * events.
     */
    private boolean onAutoPlayKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            savePosition();

            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            dismissAutoPlayDialog();

            if (!isDetached() && hostActivity != null) {
                hostActivity.finish();
            }
        }

        return true;
    }

    /**
     * Returns Unit because the track dialog takes Kotlin function types.
     */
    private Unit onAudioLanguageSelected(Integer trackIndex, AudioLanguage selectedLanguage) {

        presenter.selectAudioTrack(trackIndex, selectedLanguage);

        return Unit.INSTANCE;
    }

    /**
     * Hides system UI again after the dialog closes.
     */
    private Unit onAudioDialogDismissed() {
        bottomSheetController.hideSystemUi();

        return Unit.INSTANCE;
    }

    /**
     * Starts the playlist entry whose gen-ref id matches nextEpisode's id, ignoring case, using
     * the first match. The local variable is that playlist entry and shadows the field of the same
     * name. With no match the activity finishes.
     */
    private void playNextEpisode() {

        if (playlist == null) {
            return;
        }

        // A Supplier gives one fresh stream for the existence check and another for collecting.
        Supplier<Stream<VideoMetadata>> filtered = () -> filteredPlaylist();

        if (filtered.get().findAny().isPresent()) {

            List<VideoMetadata> filteredList = filtered.get().collect(Collectors.toList());

            VideoMetadata nextEpisode = filteredList.get(0);

            startPlayback(nextEpisode, autoPlay, playbackParams, null, Duration.ZERO, streamKeys, playlist);

            showAutoPlayNotification(nextEpisode);

        } else {
            finishActivity();
        }
    }

    /**
     * Runs on every layout change of the root view, so the button follows rotation and resizing.
     */
    private void updateScaleButton() {
        if (shouldShowScaleButton()) {
            scaleButton.setVisibility(View.VISIBLE);

            scaleButton.setOnClickListener(view -> onScaleClick(view));
        } else {
            scaleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the bookmark of the finishing item before switching. The title bar is shown even when
     * there is no next episode.
     */
    private void advanceToNextEpisode() {

        presenter.saveBookmark();

        if (nextEpisode != null) {

            playNextEpisode();
        }

        showTitleBar();
    }

    /**
     * Non-live content always forces the button to GONE. For live content only VISIBLE is applied,
     * so an INVISIBLE request on live leaves the button as it was.
     */
    private void setBrowseButtonVisibility(int visibility) {

        if (currentVideo != null && !currentVideo.isLive()) {
            browseButton.setVisibility(View.GONE);
        } else if (visibility == View.VISIBLE) {
            browseButton.setVisibility(visibility);
        }
    }

    /**
     * Puts the recommendation fragment into the same container the live channel sheet uses,
     * passing the series title under "VideoTitle". Its dismiss signal is observed with the
     * fragment as owner.
     */
    private void showChannelsBrowse() {

        AutoplayTryThisFragment channelsFragment = AutoplayTryThisFragment.Companion.newInstance();

        Bundle args = new Bundle();
        args.putString("VideoTitle", currentVideo.getSeriesTitle());
        channelsFragment.setArguments(args);

        getChildFragmentManager().beginTransaction().replace(R.id.channels_browse, channelsFragment).commit();

        channelsFragment.getDismissSignal().observe(this, unlocked -> onSettingsUnlocked(unlocked));
    }

    private void setPlayIconOnButton(AppCompatButton button) {
        button.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_white_24dp), null,
                null, null);
    }

    /**
     * Skipped while an ad plays, so the ad's position is never stored. Live content is never
     * bookmarked either. The position is stored in whole seconds.
     */
    private void savePosition() {
        if (playbackController != null && playbackController.isAdActive()) {
            return;
        }

        if (currentVideo != null && !currentVideo.isLive()) {
            Player exoPlayer = playerControlView.getPlayer();
            if (exoPlayer != null) {
                VideoPlayerPresenter.storeBookmark(this.currentVideo, toSeconds(exoPlayer));
            }
        }
    }

    /**
     * Static, so it reads the title, message and button text from the shared settings store rather
     * than fragment state. Being non-cancelable, only its button closes it.
     */
    private static void showConfirmDialog(Context context) {

        SettingsRepository settings = NetworkProvider.INSTANCE.getSettingsStore();

        AlertDialog.Builder builder = DialogHelper.createBuilder(context, settings.getChannelPromptTitle(), settings.getChannelPromptMessage());

        builder.setPositiveButton(settings.getChannelPromptButtonText(), (dialog, which) -> onDialogDismiss(dialog, which));

        builder.setCancelable(false).create().show();
    }

    /**
     * Shows the controls first, then slides the title bar back to its resting offset over 400 ms.
     */
    private void showTitleBar() {

        View ctrlTitleBar = playerControlView.findViewById(R.id.player_title_bar);

        ctrlTitleBar.clearAnimation();

        playerControlView.show();

        ctrlTitleBar
                .animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400);
    }

    /**
     * Only for non-live content. It sends a local broadcast carrying a VideoItem with the duration
     * in seconds, taken from the timestamp date, along with the id and gen-ref id.
     */
    private void sendPipExitBroadcast() {
        if (currentVideo.isLive()) {
            return;
        }

        Intent intent = new Intent("pip-exit-broadcast");

        VideoItem videoItem = new VideoItem();

        videoItem.setDurationInSeconds((int) currentVideo.getTimestampDate().getSeconds());
        videoItem.setId(currentVideo.getId());
        videoItem.setGenRefId(currentVideo.getGenRefId());

        intent.putExtra("videoItem", (Serializable) videoItem);

        if (!isDetached() && hostActivity != null) {
            LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
        }
    }

    /**
     * Builds the audio-track dialog from the player's current tracks. Any exception, for example
     * when no player is ready, is logged and no dialog appears.
     */
    private void showAudioLanguageDialog() {

        try {
            TrackSelectionDialogFragment trackSelectionDialogFragment = new TrackSelectionDialogFragment(presenter.getPlayer().getPlayer().getCurrentTracks(),
                    (trackIndex, selectedLanguage) -> onAudioLanguageSelected(trackIndex, selectedLanguage),
                    () -> onAudioDialogDismissed());

            trackSelectionDialogFragment.show(getChildFragmentManager(), trackSelectionDialogFragment.getTag());
        } catch (Exception e) {
            TimberLogger.error(e);
        }
    }

    /**
     * Shows the scale button only when the view is laid out and its aspect ratio differs from 16:9
     * by more than 0.01. 2400×1080 gives about 2.222 against 1.778 and shows it, while 1920×1080
     * gives a difference of 0 and hides it. A width or height of 0 returns false.
     */
    private boolean shouldShowScaleButton() {

        if (isDetached()) {
            return false;
        }

        View v = getView();

        // The height check runs first, which keeps the division from being by zero.
        return v.getHeight() != 0
                && v.getWidth() != 0
                && Math.abs((float) v.getWidth() / v.getHeight() - 16F / 9F) > 0.01F;
    }

    /**
     * Sends a tracking event for the auto-played item, with fixed labels in the profile and device
     * fields and the autoplay source in the language field. It is skipped when the controls have
     * no player.
     */
    private void showAutoPlayNotification(VideoMetadata videoMetadata) {

        LegacyPlayerListener.QueryOptions params = new LegacyPlayerListener.QueryOptions();
        params.setProfileId("Autoplay Next Episode");
        params.setDeviceId("Notification Overlay");
        params.setLanguageCode(autoPlaySource);

        if (playerControlView.getPlayer() != null) {

            // The position comes from the player still attached to the controls.
            ServiceLocator.getContainer().getTrackingOrNull().onMediaReady(videoMetadata, Duration.ofMillis(playerControlView.getPlayer().getCurrentPosition()),
                    SessionIdHolder.Companion.getSessionId(), false, params);
        }
    }

    /**
     * Alpha is reset to 0 immediately, so the next showDim fades in from fully transparent.
     */
    private void hideDim() {
        dimView.setVisibility(View.INVISIBLE);
        dimView.setAlpha(0F);
    }

    /**
     * Any exception while formatting titles is logged, leaving the previous titles in place.
     */
    private void updateTitles(VideoMetadata videoMetadata) {

        try {
            playerControlView.setLive(videoMetadata.isLive());
            playerControlView.setShowTitle(VideoFormatter.pickDisplayTitle(videoMetadata));
            playerControlView.setEpisodeTitle(VideoFormatter.formatLiveMetadataTitle(context, videoMetadata));
        } catch (Exception e) {
            TimberLogger.error(e);
        }
    }

    /**
     * Dismisses only while the activity is not finishing. The field is left set, so callers that
     * want a new dialog null it themselves.
     */
    private void dismissAutoPlayDialog() {
        if (!isDetached() && hostActivity != null
                && !hostActivity.isFinishing()) {
            if (autoPlayDialog != null) {
                autoPlayDialog.dismiss();
            }
        }
    }

    /**
     * Uses the current event's title, or an empty string when there is no event. The formatted
     * title is blanked when it matches that title ignoring case and outer spaces, so "News"
     * against " news " shows only one line.
     */
    private void updateChannelTitles(ChannelItem channelItem) {
        try {
            final EventDto event = channelItem.getCurrentEvent();

            final String episodeTitle = (event != null) ? event.getTitle() : "";
            final String formattedTitle = VideoFormatter.formatLiveEpisodeTitle(getContext(), channelItem);

            playerControlView.setShowTitle(episodeTitle);

            playerControlView.setEpisodeTitle(
                    episodeTitle.trim().equalsIgnoreCase(formattedTitle.trim())
                            ? "" : formattedTitle);

        } catch (Exception e) {
            TimberLogger.error(e);
        }
    }

    /**
     * The dim becomes visible at once and fades to the given alpha over 400 ms.
     */
    private void showDim(float alpha) {

        dimView.setVisibility(View.VISIBLE);
        dimView
                .animate()
                .alpha(alpha)
                .setDuration(400);
    }

    /**
     * Picture-in-picture needs API 26 or higher. On older devices the button does nothing.
     */
    private void enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isDetached() && hostActivity != null) {
            PictureInPictureUtilsKt.enterPictureInPicture(hostActivity);
        }
    }

    /**
     * Finishes only while the fragment is added to an activity, so late callbacks after removal
     * are ignored.
     */
    private void finishActivity() {

        Activity activity = getActivity();

        if (isAdded() && activity != null) {
            activity.finish();
        }
    }

    /**
     * The spinner shows or hides as asked. On live content the controls do the opposite, so they
     * never cover the spinner.
     */
    private void showProgress(boolean show) {

        progressView.setVisibility(
                show ? View.VISIBLE : View.GONE
        );

        if (currentVideo.isLive()) {
            if (show) {
                playerControlView.hide();
            } else {
                playerControlView.show();
            }
        }
    }

    /**
     * Integer division truncates, so 125,900 ms becomes 125.
     */
    private long toSeconds(Player exoPlayer) {
        return exoPlayer.getCurrentPosition() / 1000;
    }

    /**
     * Slides the title bar up by its own height over 400 ms and hides the whole control view when
     * the slide ends.
     */
    private void hideTitleBar() {

        View ctrlTitleBar = playerControlView.findViewById(R.id.player_title_bar);

        ctrlTitleBar.clearAnimation();

        ctrlTitleBar
                .animate()
                .translationY(-ctrlTitleBar.getHeight())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .withEndAction(() -> onTitleBarAnimationEnd());
    }

    /**
     * Shows the recommendation sheet when autoplay applies and the shared recommendations list is
     * not empty, setting sheetCollapsed true. Otherwise it only clears sheetCollapsed.
     */
    private void showFallbackPrompt() {

        if (isAutoPlayEligible() && !((List) ShowPagesViewModel.Companion.getRecommendations().getValue()).isEmpty()) {
            showDim(0.75F);
            setBrowseButtonVisibility(View.INVISIBLE);
            bottomSheetView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            hideTitleBar();

            showChannelsBrowse();

            sheetCollapsed = Boolean.TRUE;
        } else {
            sheetCollapsed = Boolean.FALSE;
        }
    }

    /**
     * True only for non-live, non-downloaded content with autoplay enabled in settings. With no
     * current video it returns false.
     */
    private Boolean isAutoPlayEligible() {

        if (currentVideo != null) {
            return !currentVideo.isLive() && !currentVideo.isDownloaded() && appConfig.isAutoPlayEnabled();
        }

        return Boolean.FALSE;
    }

    /**
     * Load failures offer Close and Retry. The retry listener clears the mobile-data override.
     */
    @Override
    public void onLoadFailed(Throwable error) {
        showProgress(false);

        ErrorInfo errorInfo = ErrorReporter.buildPlaybackError(error, context);

        messageOverlay.showMessage(
                errorInfo.getTitle(),
                errorInfo.getMessage(),
                getString(R.string.player_close),
                closeClickListener,
                getString(R.string.retry_button_text),
                dismissClickListener,
                null,
                error
        );
    }

    /**
     * Only an Activity context sets context and hostActivity. A host that is not a PeekListener
     * fails fast with a ClassCastException whose message comes from a string resource.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {

            this.context = context;
            this.hostActivity = getActivity();

            Activity activity = (Activity) context;
            try {
                hostCallbacks = (PeekListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity + getString(R.string.player_implementation_cast_error));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handles system Back by storing the bookmark, then finishing the activity.
        OnBackPressedCallback backPressed = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                savePosition();

                Activity activity = getActivity();

                if (activity != null) {
                    activity.finish();
                }
            }
        };

        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        if (!isDetached() && hostActivity != null) {
            hostActivity.getOnBackPressedDispatcher().addCallback(this, backPressed);
        }

        // Result launchers have to be registered before the fragment is started, which is why this
        // happens in onCreate.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);
    }

    /**
     * Connects the activity's media controller to the presenter's session. An invalid token is
     * logged instead of thrown.
     */
    @Override
    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        try {
            if (!isDetached()
                    && hostActivity != null) {

                MediaControllerCompat.setMediaController(hostActivity, new MediaControllerCompat(getContext(), token));
            }
        } catch (IllegalArgumentException e) {
            TimberLogger.error(e);
        }
    }

    /**
     * Download failures offer Close and the device-management screen in place of Retry.
     */
    @Override
    public void onDownloadFailed(Throwable error) {
        showProgress(false);

        ErrorInfo errorInfo = ErrorReporter.buildPlaybackError(error, context);

        messageOverlay.showMessage(
                errorInfo.getTitle(),
                errorInfo.getMessage(),
                getString(R.string.player_close),
                closeClickListener,
                getString(R.string.settings_devices),
                manageDevicesClickListener,
                null,
                error
        );
    }

    /**
     * All setup sits inside the host check. Without an attached activity, the bare inflated view
     * is returned and no fields are set.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TimberLogger.debug("onCreateView");

        ServiceContainer serviceContainer = ServiceLocator.getContainer();

        View view = inflater.inflate(R.layout.fragment_player, container, false);

        if (!isDetached() && hostActivity != null) {

            Intent hostActivityData = hostActivity.getIntent();

            NetworkProvider networkProvider = NetworkProvider.INSTANCE;

            appConfig = networkProvider.getSettingsStore();

            // Default options are kept when the host has no intent, and otherwise they are read
            // from the intent extras.
            playbackParams = new LegacyPlayerListener.QueryOptions();
            analytics = ServiceLocator.getContainer().getTrackingManager();

            if (hostActivityData != null) {
                playbackParams = ContentDiscoverExtras.fromIntent(hostActivityData);
            }

            // Scoped to the host activity, so the same view-model instance is returned to anything
            // else that asks that activity for it.
            playerViewModel = new ViewModelProvider(hostActivity).get(PlayerControlsViewModel.class);

            messageOverlay = new PlayerFragment.MessageOverlay(view);

            surfaceView = view.findViewById(R.id.player_surface);
            // A secure surface keeps the video out of screenshots and non-secure displays.
            surfaceView.setSecure(true);

            dimView = view.findViewById(R.id.player_dim_overlay);

            statsView = view.findViewById(R.id.player_stats);

            statsPresenter = new PlayerStatsView(statsView);
            statsPresenter.updateVisibility();

            // Both the surface and the root view feed the gesture detector, so taps on either
            // toggle the controls.
            surfaceView.setOnTouchListener(this);
            view.setOnTouchListener(this);
            progressView = view.findViewById(R.id.player_progress);

            surfaceContainer = view.findViewById(R.id.player_surface_container);

            bottomSheetView = view.findViewById(R.id.livetv_bottom_sheet);

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

            // The stub must be inflated before player_controls can be found below.
            ViewStub stub = view.findViewById(R.id.player_controls_stub);
            stub.setLayoutResource(R.layout.exo_playback_control_view_centred);
            stub.inflate();

            playerControlView = view.findViewById(R.id.player_controls);
            // The fragment's own onVisibilityChange is registered here, and bindControls adds a
            // second listener for the view model.
            playerControlView.addVisibilityListener(this);

            controlsContainer = view.findViewById(R.id.player_controls_container);

            // The presenter comes from the service container and is cast to VideoPlayerPresenter.
            presenter = (VideoPlayerPresenter) serviceContainer.createPlatformInfo(hostActivity);

            bottomSheetController = new SystemUiHider(view);
            bottomSheetController.setCallback(this);
            bottomSheetController.attachListener();

            View settings = playerControlView.getVideoQualityButton();
            ImageButton fastForward = playerControlView.getFastForward();
            ImageButton rewind = playerControlView.getRewind();
            TextView fastForwardTime = playerControlView.getFastForwardTimeView();
            TextView rewindTime = playerControlView.getRewindTimeView();
            View back = playerControlView.getPlayerBackButton();

            browseButton = playerControlView.getBrowseChannelsButton();

            scaleButton = playerControlView.getPlayerScaleView();

            skipButton = view.findViewById(R.id.pulse_skip_button);
            skipTimerView = view.findViewById(R.id.pulse_skip_timer);
            clickThroughButton = view.findViewById(R.id.pulse_click_through_button);
            adCount = view.findViewById(R.id.pulse_ad_no_label);
            seekbar = view.findViewById(R.id.mediacontroller_seekbar);
            countdownView = view.findViewById(R.id.pulse_countdown);

            // One skip length, in milliseconds, drives both buttons, and their labels show it in
            // seconds.
            final long ffRewindTimeInMs = appConfig.getPlayerSkipTime().toMillis();

            if (appConfig.isBrowsePaddingEnabled()) {
                int bottomPadding = getResources().getDimensionPixelSize(R.dimen.livetv_media_controller_bottom_padding);
                browseButton.setPadding(0, 0, 0, bottomPadding);
            }

            browseButton.setOnClickListener(v -> onBrowseChannelsClick(v));

            // Each spring animation is built once and reused on every tap by the click handlers.
            SpringAnimation ffAnimator = ViewAnimator.animate(fastForward, DynamicAnimation.ROTATION,
                    0f, 200f, 0.5f);

            SpringAnimation rewindAnimator = ViewAnimator.animate(rewind, DynamicAnimation.ROTATION, 0f,
                    200f, 0.5f);

            fastForward.setOnClickListener(v -> onFastForwardClick(ffRewindTimeInMs, serviceContainer, ffAnimator, fastForward, v));

            rewind.setOnClickListener(v -> onRewindClick(ffRewindTimeInMs, serviceContainer, rewindAnimator, rewind, v));

            if (fastForwardTime != null) {
                fastForwardTime.setText(String.format(Locale.getDefault(), "%d", appConfig.getPlayerSkipTime().getSeconds()));
            }

            if (rewindTime != null) {
                rewindTime.setText(String.format(Locale.getDefault(), "%d", appConfig.getPlayerSkipTime().getSeconds()));
            }

            back.setOnClickListener(v -> onBackClick(v));

            settings.setOnClickListener(settingsCogClickListener);

            autoPlayViewModel = new ViewModelProvider(hostActivity).get(AutoPlayViewModel.class);

            View pipView = playerControlView.getPipView();

            // The picture-in-picture button stays in its layout state unless the device reports
            // support.
            if (networkProvider.getDeviceInfoService().isPictureInPictureSupported()) {
                pipView.setOnClickListener(pipClickListener);
                pipView.setVisibility(View.VISIBLE);
            }

            view.addOnLayoutChangeListener(
                    (v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            );

            // Binding comes after the views and presenter exist. The observers use the view
            // lifecycle, so they stop when the view is destroyed.
            bindControls();

            playerViewModel.onControlsShownChanged(true);

            bottomSheetController.hideSystemUi();

            appConfig = networkProvider.getSettingsStore();
        }

        return view;
    }

    /**
     * Stops the countdown, drops the dialog and releases the ad manager's callbacks and player
     * before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        presenter.hideLoading();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (autoPlayDialog != null) {
            autoPlayDialog.dismiss();
            autoPlayDialog = null;
        }

        if (playbackController != null) {
            playbackController.removeCallbacks(PulseAdManager.ALL_CALLBACKS);
            playbackController.releasePlayer();
        }

        super.onDestroy();
    }

    /**
     * Detaches the SystemUiHider listener attached in onCreateView.
     */
    @Override
    public void onDestroyView() {
        TimberLogger.debug("onDestroyView");
        bottomSheetController.detachListener();
        super.onDestroyView();
    }

    /**
     * Builds the autoplay overlay once, while no dialog exists and not in picture-in-picture. With
     * a next episode it shows a countdown of countdownMillis. Without one it shows the
     * recommendation prompt instead and discards the dialog.
     */
    @Override
    public void onPositionChanged(Long countdownMillis) {

        if (isDetached() || isRemoving() || getActivity() == null) {
            return;
        }

        if (autoPlayDialog == null && !isDetached() && hostActivity != null
                && !hostActivity.isInPictureInPictureMode()) {

            autoPlayDialog = new Dialog(hostActivity);
            autoPlayDialog.setContentView(autoplay.R.layout.auto_play_player_overlay);
            autoPlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window dim is turned off, and the fragment's own overlay dims to 0.2 instead.
            autoPlayDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            showDim(0.2F);

            Window window = autoPlayDialog.getWindow();

            window.setClipToOutline(true);

            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.copyFrom(autoPlayDialog.getWindow().getAttributes());

            // Anchors the overlay to the bottom-right corner.
            wlp.gravity = Gravity.END | Gravity.BOTTOM;

            autoPlayDialog.getWindow().setAttributes(wlp);
            window.setAttributes(wlp);

            TextView timerText = autoPlayDialog.findViewById(autoplay.R.id.ten_second_timer);
            TextView title = autoPlayDialog.findViewById(autoplay.R.id.episode_title);
            TextView seasonEpisodeInfo = autoPlayDialog.findViewById(autoplay.R.id.season_episode_info_tv);
            // Set even when there is no next episode. hideHandler reads it after playback ends.
            countdownActive = true;

            autoPlayDialog.findViewById(autoplay.R.id.cancel_button).setOnClickListener(view -> onAutoPlayCancelClick(view));

            AppCompatButton watchButton = autoPlayDialog.findViewById(autoplay.R.id.watch_button);

            watchButton.setOnClickListener(view -> onAutoPlayWatchClick(view));

            setPlayIconOnButton(watchButton);

            if (nextEpisode != null) {

                // Non-cancelable, so only its buttons and the key listener below close it.
                autoPlayDialog.setCancelable(false);
                autoPlayDialog.show();

                title.setText(nextEpisode.getTitle());

                VideoMetadata videoMetadata = currentVideo;

                // Sport content shows the next episode's title. Anything else shows season and
                // episode numbers through a formatting string.
                if (videoMetadata.isSport(videoMetadata.getGroupTitle())) {
                    seasonEpisodeInfo.setText(nextEpisode.getEpisodeTitle());
                } else {
                    seasonEpisodeInfo.setText(getString(autoplay.R.string.season_episode_formatting, nextEpisode.getSeason(), nextEpisode.getEpisode()));
                }

                // One second is added to the countdown. Each tick shows the remaining whole
                // seconds, so 10,999 ms shows 10, and values under 1,000 ms are not written.
                countdownTimer = new CountDownTimer(countdownMillis + 1000L, 1000L) {
                    @Override
                    public void onFinish() {

                        // On finish it dismisses the dialog, clears the timer and advances with
                        // "Countdown" as the source.
                        dismissAutoPlayDialog();

                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }

                        autoPlaySource = "Countdown";

                        advanceToNextEpisode();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        final long timeLeft = millisUntilFinished / 1000;

                        if (timeLeft > 0L) {
                            timerText.setText(String.format(Locale.getDefault(), "%d", timeLeft));
                        }
                    }
                }.start();

                analytics.onNavigate(nextEpisode.getTitle() + ", " + nextEpisode.getEpisodeTitle(), "Autoplay Next Episode");
            } else {

                if (!isDetached() && hostActivity != null && !hostActivity.isInPictureInPictureMode()) {
                    showFallbackPrompt();

                    analytics.onNavigate(null, "Try This");
                }

                // The unshown dialog is dropped, so a later position update tries again.
                autoPlayDialog = null;
            }

            if (autoPlayDialog != null) {
                autoPlayDialog.setOnKeyListener((dialog, keyCode, event) -> onAutoPlayKey(dialog, keyCode, event));
            }
        }

        // Runs on every call that gets past the lifecycle check, whether or not a dialog was
        // built.
        hideTitleBar();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        TimberLogger.debug("onSystemUiVisibilityChanged: %s", visible);
    }

    /**
     * Public entry point. It records the item and ad request, updates titles and starts loading
     * through the presenter, then stores the playlist, autoplay flag and stream keys for
     * playNextEpisode. It also configures the sheet for live or non-live content.
     */
    public void startPlayback(VideoMetadata videoMetadata, boolean autoPlay, LegacyPlayerListener.QueryOptions loggerParams, AdRequestModel adRequestModel,
                              Duration seekPosition, List<StreamKey> streamKeys, List<VideoMetadata> playlist) {
        currentVideo = videoMetadata;
        adRequest = adRequestModel;
        updateTitles(videoMetadata);
        presenter.startDownload(videoMetadata, loggerParams, seekPosition, streamKeys);

        this.playlist = playlist;

        this.autoPlay = autoPlay;

        this.streamKeys = streamKeys;

        // Live content pads the controls, loads the channel browse sheet sized by the item's
        // duration and shows the sheet and browse button.
        if (videoMetadata.isLive()) {

            int bottomPadding = (int) getResources().getDimension(R.dimen.livetv_media_controller_bottom_padding);

            playerControlView.setBottomPadding(bottomPadding);

            ChannelBrowseSheet channelBrowseSheet = ChannelBrowseSheet.newInstance(videoMetadata.getDuration());

            getChildFragmentManager().beginTransaction().replace(R.id.channels_browse, channelBrowseSheet).commit();

            bottomSheetView.setVisibility(View.VISIBLE);
            setBrowseButtonVisibility(View.VISIBLE);
        }

        // Downloaded items have no quality choice, so the quality button is hidden.
        if (videoMetadata.isDownloaded()) {
            playerControlView.getVideoQualityButton().setVisibility(View.INVISIBLE);
        }

        // Autoplay is set up only for non-live content with both autoplay settings on, and only
        // for a catch-up section, compared ignoring case, or when a playlist was supplied.
        if (!videoMetadata.isLive()
                && appConfig.isAutoPlayEnabled()
                && appConfig.isNextEpisodeEnabled()
                && ((videoMetadata.getSection() != null && videoMetadata.getSection().equalsIgnoreCase("dstv.section.catchup"))
                || playlist != null)) {

            loadAutoPlayEpisode(videoMetadata.getGenRefId());

            // Clears any previous dialog so onPositionChanged can build a new one for this item.
            autoPlayDialog = null;

            if (videoMetadata.getResumePosition() != 0L) {
                // The resume position is in seconds and skipToPosition in milliseconds: 1,500
                // becomes 1,500,000. A zero resume resets it to 0.
                skipToPosition = videoMetadata.getResumePosition() * 1000L;
            } else {
                skipToPosition = 0L;
            }
        }

        // Non-live content keeps the sheet invisible and locked, with no dim or browse button.
        if (!videoMetadata.isLive()) {

            bottomSheetView.setVisibility(View.INVISIBLE);
            bottomSheetBehavior.setDraggable(false);
            bottomSheetBehavior.setHideable(true);
            hideDim();
            setBrowseButtonVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {

        TimberLogger.debug("onPause");

        // Drops any pending end-of-playback decision, so it cannot finish or advance while the
        // fragment is paused.
        if (hideHandler.hasMessages(1)) {
            hideHandler.removeMessages(1);
        }

        // Skipped in picture-in-picture on devices that support it, where playback continues in
        // the small window.
        if (!isDetached() && hostActivity != null
                && (!NetworkProvider.INSTANCE.getDeviceInfoService().isPictureInPictureSupported() || !hostActivity.isInPictureInPictureMode())) {

            TimberLogger.debug("onPaused");

            if (!returningFromSettings) {
                presenter.onPlaybackStarted();
            }
        }

        super.onPause();
    }

    /**
     * Shows the configured warning text with Continue, which sets the mobile-data override, and
     * Close.
     */
    @Override
    public void onBuffering() {
        showProgress(false);

        messageOverlay.showMessage(
                appConfig.getWarningTitle(),
                appConfig.getWarningMessage(),
                getString(R.string.player_continue),
                playClickListener,
                getString(R.string.player_close),
                closeClickListener,
                null,
                null
        );
    }

    /**
     * The flag is true while in picture-in-picture. Entering it hides stats, controls, skip
     * buttons and titles, and for non-live autoplay content it also drops the sheet, dim and
     * countdown dialog. Leaving it restores them, sends the exit broadcast and shows the title
     * bar.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean hidden) {

        super.onPictureInPictureModeChanged(hidden);

        if (hidden) {
            statsView.setVisibility(View.GONE);
            playerControlView.hide();

            if (!currentVideo.isLive() && appConfig.isAutoPlayEnabled()) {
                bottomSheetView.setVisibility(View.INVISIBLE);

                hideDim();

                if (autoPlayDialog != null && autoPlayDialog.isShowing()) {
                    autoPlayDialog.cancel();
                }

                sheetCollapsed = Boolean.FALSE;
            }

            playerControlView.getFastForward().setVisibility(View.GONE);
            playerControlView.getRewind().setVisibility(View.GONE);
            playerControlView.getShowTitleView().setVisibility(View.GONE);
            playerControlView.getEpisodeTitleView().setVisibility(View.GONE);
        } else {
            playerControlView.getFastForward().setVisibility(View.VISIBLE);
            playerControlView.getRewind().setVisibility(View.VISIBLE);
            playerControlView.getShowTitleView().setVisibility(View.VISIBLE);
            playerControlView.getEpisodeTitleView().setVisibility(View.VISIBLE);
            statsPresenter.updateVisibility();
            sendPipExitBroadcast();
            showTitleBar();
        }
    }

    /**
     * Starts loading the next episode for the given id. The result is observed only when the
     * fragment has a view and a host activity.
     */
    public void loadAutoPlayEpisode(String id) {

        autoPlayViewModel.loadAutoPlayNextEpisode(id);

        if (!isDetached() && hostActivity != null && getView() != null) {
            autoPlayViewModel.getAutoPlayNextEpisodeLiveData().observe(this, episode -> onNextEpisodeChanged(episode));
        }
    }

    /**
     * When the presenter reports ready, the video fits the container and the scale icon shows the
     * fit state.
     */
    @Override
    public void onReady() {
        surfaceContainer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        scaleButton.setImageResource(R.drawable.ic_player_scale_to_fit);
    }

    /**
     * Hides system UI, slides the title bar away in picture-in-picture, and asks the presenter to
     * show content unless returning from settings. In that case it only clears the flag.
     */
    @Override
    public void onResume() {

        TimberLogger.debug("onResume");

        super.onResume();

        bottomSheetController.hideSystemUi();

        if (!isDetached() && hostActivity != null
                && NetworkProvider.INSTANCE.getDeviceInfoService().isPictureInPictureSupported() && hostActivity.isInPictureInPictureMode()) {

            hideTitleBar();
        }

        if (returningFromSettings) {
            returningFromSettings = false;
        } else {
            presenter.showContent();
        }
    }

    /**
     * Also passes the same value to the presenter's setFullscreen.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        autoPlayActive = autoPlayEnabled;
        presenter.setFullscreen(autoPlayEnabled);
    }

    /**
     * When the presenter reports paused, the video fills the container and the scale icon switches
     * to the default state.
     */
    @Override
    public void onPaused() {

        surfaceContainer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        scaleButton.setImageResource(R.drawable.ic_player_scale_default);
    }

    /**
     * Builds the ad manager only for non-downloaded content with an ad request. Live content also
     * needs the linear pre-roll setting.
     */
    @Override
    public void onEnded() {
        if (!currentVideo.isDownloaded() && adRequest != null) {
            if (!currentVideo.isLive() || appConfig.isDaiPrerollLinearEnabled()) {
                playbackController = new PulseAdManager(hostActivity, presenter.getPlayer().getPlayer(), skipButton, skipTimerView,
                        adCount, clickThroughButton, adRequest, seekbar, countdownView);
            }
        }
    }

    @Override
    public void onFormatChanged(Format videoFormat) {
        statsPresenter.updateVideoStats(videoFormat);
    }

    @Override
    public void onTrackChanged(Format format) {
        statsPresenter.updateAudioStats(format);
    }

    /**
     * Controls shown while an ad is active are hidden again at once.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        TimberLogger.debug("onVisibilityChange, media controls: %s", visibility == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
        if (playbackController != null
                && playbackController.isAdActive()
                && visibility == View.VISIBLE) {

            playerControlView.hide();
        }
    }

    /**
     * The spinner shows before super.onStart. Returning from settings only hides the spinner, and
     * otherwise the presenter is attached and the controls hidden.
     */
    @Override
    public void onStart() {

        showProgress(true);

        TimberLogger.debug("onStart");

        super.onStart();

        if (returningFromSettings) {
            showProgress(false);
        } else {
            presenter.attachView(this);
            presenter.hideControls();
        }
    }

    /**
     * Hides the spinner and tells the host whether this stop is a settings trip. A normal stop
     * shows loading, detaches the presenter and releases the ad manager.
     */
    @Override
    public void onStop() {

        TimberLogger.debug("onStop");

        showProgress(false);

        if (hostCallbacks != null) {
            hostCallbacks.onPeekChanged(returningFromSettings);
        }

        super.onStop();

        if (returningFromSettings) {
            return;
        }

        presenter.showLoading();
        presenter.detachView();

        if (playbackController != null) {

            playbackController.removeCallbacks(PulseAdManager.ALL_CALLBACKS);
            playbackController.releasePlayer();
        }
    }

    public View getBottomSheetView() {
        return bottomSheetView;
    }

    /**
     * Public. It registers the view-model visibility listener and observes the controls state,
     * video metadata and channel LiveData for the view lifecycle.
     */
    public void bindControls() {

        playerControlView.addVisibilityListener(controlVisibilityListener);

        if (!isDetached()) {
            playerViewModel.getControlsState().observe(getViewLifecycleOwner(), state -> onControlsStateChanged(state));

            playerViewModel.getVideoMetadata().observe(getViewLifecycleOwner(), pair -> onVideoMetaChanged(pair));

            playerViewModel.getChannelItem().observe(getViewLifecycleOwner(), channelItem -> onChannelChanged(channelItem));
        }
    }

    /**
     * Attaches the given player to the controls and renders it into the secure surface.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlayer p) {
        playerControlView.setPlayer(p);
        p.setVideoSurfaceView(surfaceView);
    }

    /**
     * Retry failures offer Close and another Retry.
     */
    @Override
    public void onRetryFailed(Throwable error) {
        showProgress(false);

        ErrorInfo errorInfo = ErrorReporter.buildPlaybackError(error, context);

        messageOverlay.showMessage(
                errorInfo.getTitle(),
                errorInfo.getMessage(),
                getString(R.string.player_close),
                closeClickListener,
                getString(R.string.retry_button_text),
                dismissClickListener,
                null,
                error
        );
    }

    /**
     * Playback start hides the spinner and marks the controls visible in the view model.
     */
    @Override
    public void onStarted() {
        showProgress(false);
        playerViewModel.setVisible(Boolean.TRUE);
    }

    /**
     * Clears the overlay and spinner and marks the controls not visible in the view model. For
     * live content it shows the channel prompt once when settings ask for it.
     */
    @Override
    public void onMetadataLoaded(Duration timeLeft) {
        messageOverlay.hideOverlay();
        showProgress(false);
        playerViewModel.setVisible(Boolean.FALSE);

        if (currentVideo != null && currentVideo.isLive()) {

            // The live duration is passed as a decimal string to the settings check.
            String currentEventDuration = Objects.isNull(Long.valueOf(currentVideo.getDuration()))
                    ? ""
                    : String.valueOf(currentVideo.getDuration());

            if (promptPending
                    && appConfig.shouldShowChannelPrompt(currentEventDuration)
                    && !isDetached() && hostActivity != null) {

                showConfirmDialog(hostActivity);

                promptPending = false;
            }
        }
    }

    /**
     * Returns the detector's result, which is true on down events because of onDown above.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        TimberLogger.debug("onTouch view: %s", view);

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The given float becomes the surface container's aspect ratio, and the container is shown
     * again after the message overlay hid it.
     */
    @Override
    public void setPlaybackSpeed(float aspectRatio) {
        surfaceContainer.setAspectRatio(aspectRatio);
        surfaceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * An error carrying an intent opens that screen instead of the overlay, and errors that are
     * not retryable show nothing. Network errors offer Retry and network settings, and reportable
     * errors add a report button. Codes 451, 130401 and 130402 show only Close, because their
     * secondary listener is null and showMessage hides that button.
     */
    @Override
    public void showError(Throwable error) {
        showProgress(false);

        ErrorInfo errorInfo = ErrorReporter.buildPlaybackError(error, context);

        Intent intent = errorInfo.getIntent();

        if (intent != null) {
            startActivity(intent);
        } else if (errorInfo.isRetryable()) {

            if (errorInfo.isNetworkError()) {
                messageOverlay.showMessage(
                        errorInfo.getTitle(),
                        errorInfo.getMessage(),
                        getString(R.string.retry_button_text),
                        dismissClickListener,
                        getString(R.string.network_settings_button_text),
                        settingsClickListener,
                        null,
                        error
                );
            } else if (errorInfo.isReportable()) {

                messageOverlay.showMessage(
                        errorInfo.getTitle(),
                        errorInfo.getMessage(),
                        getString(R.string.player_close),
                        closeClickListener,
                        getString(R.string.retry_button_text),
                        dismissClickListener,
                        new ErrorActionClickListener(error, errorInfo.getCode(), errorInfo.getSupportInfo()),
                        error
                );

            } else if (!TextUtils.isEmpty(errorInfo.getCode()) && 451 == Integer.parseInt(errorInfo.getCode())) {

                messageOverlay.showMessage(
                        errorInfo.getTitle(),
                        errorInfo.getMessage(),
                        getString(R.string.player_close),
                        closeClickListener,
                        getString(R.string.retry_button_text),
                        null,
                        null,
                        error
                );

            } else if (!TextUtils.isEmpty(errorInfo.getCode())
                    && (130401 == Integer.parseInt(errorInfo.getCode()) || 130402 == Integer.parseInt(errorInfo.getCode()))) {

                messageOverlay.showMessage(
                        errorInfo.getTitle(),
                        errorInfo.getMessage(),
                        getString(R.string.player_close),
                        closeClickListener,
                        getString(R.string.retry_button_text),
                        null,
                        null,
                        error
                );

            } else {

                messageOverlay.showMessage(
                        errorInfo.getTitle(),
                        errorInfo.getMessage(),
                        getString(R.string.player_close),
                        closeClickListener,
                        getString(R.string.retry_button_text),
                        dismissClickListener,
                        null,
                        error
                );
            }
        }
    }

    /**
     * A visible sheet is hidden and the recommendation state cleared when the presenter reports
     * stopped.
     */
    @Override
    public void onStopped() {
        if (bottomSheetView != null && bottomSheetView.getVisibility() == View.VISIBLE) {
            bottomSheetView.setVisibility(View.INVISIBLE);
            sheetCollapsed = Boolean.FALSE;
        }
    }

    /**
     * Shows the inactivity message with Close and Continue, which clears the mobile-data override.
     */
    @Override
    public void onCompleted() {

        messageOverlay.showMessage(
                getString(R.string.inactivity_detected),
                getString(R.string.live_tv_continue_after_inactivity),
                getString(R.string.player_close),
                closeClickListener,
                getString(R.string.player_continue),
                pauseClickListener,
                null,
                null
        );
    }

    /**
     * The overlay is cleared only when playing, and the spinner follows the same flag.
     */
    @Override
    public void setPlaying(boolean isPlaying) {

        if (isPlaying) {
            messageOverlay.hideOverlay();
        }

        showProgress(isPlaying);
    }

    /**
     * With an ad manager or active autoplay, the end-of-playback decision is posted for 2,000 ms
     * later, replacing any pending one. Otherwise the activity finishes at once.
     */
    @Override
    public void onReset() {

        playerViewModel.setVisible(Boolean.TRUE);

        showProgress(false);

        if (playbackController != null) {

            hideHandler.removeMessages(1);

            hideHandler.sendEmptyMessageDelayed(1, 2000L);

        } else if (isAutoPlayActive() && playbackController == null) {

            hideHandler.removeMessages(1);

            hideHandler.sendEmptyMessageDelayed(1, 2000L);

        } else {
            finishActivity();
        }
    }

    public boolean isAutoPlayActive() {
        return autoPlayActive;
    }

    /**
     * Matches the layout-change listener signature and only refreshes the scale button.
     */
    private void onLayoutChanged(View v, int left, int top, int right,
                                 int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateScaleButton();
    }

    /**
     * Static so the confirm dialog's button needs no fragment reference.
     */
    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * End action of hideTitleBar, which hides the whole control view after the slide.
     */
    private void onTitleBarAnimationEnd() {
        playerControlView.hide();
    }

    /**
     * Compares the playlist entry's gen-ref id with nextEpisode's id, ignoring case. It is reached
     * only through advanceToNextEpisode, which requires nextEpisode to be non-null.
     */
    private boolean matchesCurrentEpisode(VideoMetadata currentEpisode) {
        return currentEpisode.getGenRefId().equalsIgnoreCase(nextEpisode.getId());
    }

    /**
     * Holds one error's code and support info so the overlay's report button can pass them on.
     */
    private class ErrorActionClickListener implements View.OnClickListener {
        String errorCode;
        Throwable error;
        String supportInfo;

        @Override
        public void onClick(View view) {
            // Reports only while the fragment is attached to its activity.
            if (!isDetached() && hostActivity != null) {
                ErrorReporter.reportError(
                        hostActivity,
                        error,
                        view,
                        null,
                        errorCode,
                        supportInfo);
            }
        }

        private ErrorActionClickListener(Throwable error, String errorCode, String supportInfo) {
            this.error = error;
            this.errorCode = errorCode;
            this.supportInfo = supportInfo;
        }
    }

    /**
     * Wraps the error/message panel with its title, description, two buttons and copy button.
     * While the panel shows, the controls and spinner are hidden.
     */
    private class MessageOverlay {
        private final View messageView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final Button primaryButton;
        private final Button secondaryButton;
        private final TextView copyButton;

        MessageOverlay(View source) {
            messageView = source.findViewById(R.id.player_message_view);
            titleView = source.findViewById(R.id.player_message_title);
            descriptionView = source.findViewById(R.id.player_message_description);
            primaryButton = source.findViewById(R.id.player_message_button0);
            secondaryButton = source.findViewById(R.id.player_message_button1);
            copyButton = source.findViewById(R.id.player_message_copytoclipboard);
        }

        void showMessage(
                String title,
                CharSequence description,
                String primaryText,
                View.OnClickListener primaryOnClick,
                String secondaryText,
                View.OnClickListener secondaryOnClick,
                View.OnClickListener copyOnClick,
                Throwable error) {

            // Nothing is shown once the fragment is leaving.
            if (isDetached() || isRemoving() || getActivity() == null) {
                return;
            }

            setOverlayVisible(true);

            titleView.setText(title);
            descriptionView.setText(description);

            primaryButton.setText(primaryText);
            // Button text is always set, but a button appears only when it has a listener. Passing
            // null hides it.
            primaryButton.setVisibility(primaryOnClick != null ? View.VISIBLE : View.GONE);

            if (primaryOnClick != null) {
                primaryButton.setOnClickListener(primaryOnClick);
            }

            secondaryButton.setText(secondaryText);
            secondaryButton.setVisibility(secondaryOnClick != null ? View.VISIBLE : View.GONE);

            if (secondaryOnClick != null) {
                secondaryButton.setOnClickListener(secondaryOnClick);
            }

            copyButton.setVisibility(copyOnClick != null ? View.VISIBLE : View.GONE);

            if (copyOnClick != null) {
                copyButton.setOnClickListener(copyOnClick);
            }

            // Messages without an error are tracked by their description. Errors other than
            // ExoPlaybackException go to failure tracking, and ExoPlaybackException is not tracked
            // here.
            if (error == null) {

                ServiceLocator.getContainer().getTrackingManager().onSettingChanged(description.toString(), "");

            } else if (!(error instanceof ExoPlaybackException)) {

                ServiceLocator.getContainer().getTrackingManager().onFailure(error);
            }
        }

        /**
         * Showing the panel hides the controls and spinner and makes the surface invisible. Hiding
         * the panel restores the controls and spinner but leaves the surface invisible until
         * setPlaybackSpeed shows the container again.
         */
        void setOverlayVisible(boolean visible) {

            TimberLogger.debug("showOverlay: %s", visible);

            controlsContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
            progressView.setVisibility(visible ? View.GONE : View.VISIBLE);
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                surfaceContainer.setVisibility(View.INVISIBLE);
            }
        }

        void hideOverlay() {
            setOverlayVisible(false);
        }
    }
}
