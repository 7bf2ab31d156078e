/*
 * Composes the full-screen black player surface. It picks one layer from the injected view models'
 * state: a playback error dialog, a service alert, a loading indicator, the ad view, the
 * auto-play-next popup, or the custom controls. Flows from the controller, listener, device-type
 * and alert view models are collected so that changes recompose the tree. A local settings flag is
 * set by the controls' settings and audio callbacks and handed to the overlay with a setter, so
 * either side can open or close it.
 */
package app.focus

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.devicetype.DeviceTypeViewModel
import app.player.popup.AutoPlayNextEpisodePopup
import app.player.popup.PlayerAlertDialog
import app.player.popup.PlayerLoadingWidget
import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.viewmodel.ColorConfigViewModel
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import com.seltetor.player.viewmodel.PlaybackViewModel
import com.seltetor.player.viewmodel.PlayerControlsViewModel
import com.seltetor.player.viewmodel.ServiceAlertViewModel
import app.device.DeviceType
import org.koin.androidx.compose.koinViewModel
import ui.player.state.ErrorAction
import ui.player.state.ErrorKind
import ui.player.state.MediaControllerUIState

/**
 * The body reads StateFlow.value directly in places, such as deviceTypeFlow.value and
 * errorState.value; those reads alone do not subscribe, so they stay current only because the same
 * flows are also collected further down.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
internal fun MainMediaControllerView(
   controllerViewModel: ControllerViewViewModel = koinViewModel(),
   playbackStateViewModel: PlaybackStateViewModel = koinViewModel(),
   playerControlsViewModel: PlayerControlsViewModel = koinViewModel(),
   playbackViewModel: PlaybackViewModel = koinViewModel(),
   audioLanguageViewModel: AudioLanguageViewModel = koinViewModel(),
   videoQualityViewModel: VideoQualityViewModel = koinViewModel(),
   playerListenerViewModel: DstvPlayerListenerViewModel = koinViewModel(),
   deviceTypeViewModel: DeviceTypeViewModel = koinViewModel(),
   colorConfigViewModel: ColorConfigViewModel = koinViewModel(),
   adsLauncher: () -> Unit,
   onEnterPIPMode: () -> Unit,
   liveMedia: Boolean,
   contentTitle: String = "",
   onEpisodeTitle: String = "",
   onWatchFromStart: () -> Unit,
   onBackToLive: () -> Unit,
) {
    val colorConfig = colorConfigViewModel.getColorConfig()
    val pulseAdsState = playerListenerViewModel.pulseAdsState
    val deviceTypeFlow = deviceTypeViewModel.deviceTypeFlow
    // Remembered, so it survives recomposition; it starts false and is changed only by the
    // onSettings and onAudioTrack callbacks or by the overlay through onSettingsVisibilityChange.
    val showSettings = remember {
       mutableStateOf(false)
    }
    // The initial value has isLoading set to true, so the first frame shows the loading widget
    // until the flow emits.
    val controllerState = controllerViewModel.getControllerStateFlow()
        .collectAsState(MediaControllerUIState(isLoading = true))
    // Kept as the raw flow; it is collected further down, where the error dialog is chosen.
    val errorState = playerListenerViewModel.errorState
    val controlsVisible = playerControlsViewModel.controlsVisible.collectAsState()
    val landscape = deviceTypeViewModel.tvModeFlow.collectAsState()
    val adsState = pulseAdsState.collectAsState().value
    val isAdsPlaying = adsState.isPulseAdPlaying
    val isHideAdsData = adsState.hideAdsControllers
    // A released controller is treated as absent; with loading finished and a null controller, the
    // controller branch draws nothing, while the state view and overlay still compose.
    val mediaController = if (controllerState.value.release) null else controllerState.value.mediaController

    val watchFromStartEnabled = controllerViewModel.getWatchFromStartEnabledFlow().collectAsState()

    // Obtained inline rather than as a parameter, so callers cannot supply their own instance.
    val alertState = koinViewModel<ServiceAlertViewModel>().alertState().collectAsState()
    // Collecting this flow makes device-type changes recompose the body, which also refreshes the
    // uncollected deviceTypeFlow.value reads below.
    val deviceType = deviceTypeViewModel.deviceTypeFlow.collectAsState().value

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Playback is resumed when the reported error allows continuing
        LaunchedEffect(errorState.value) {
            // The effect restarts whenever the keyed error value changes; only ErrorKind.CONTINUE
            // triggers play(), and every other kind, or a non-PlaybackError value, is ignored
            // here.
            val error = errorState.value
            if (error is ErrorAction.PlaybackError) {
                when (error.action) {
                    ErrorKind.CONTINUE -> controllerViewModel.play()
                    else -> {}
                }
            }
        }

        // This collection is what recomposes on new errors and so relaunches the effect above with
        // the new key.
        val error = errorState.collectAsState().value
        // Example: CONTINUE draws the dialog but yields false, so controls keep rendering behind
        // it; WAIT_FOR_SERVICE draws no dialog but yields true, hiding controls; any other kind
        // both draws the dialog and yields true.
        val isErrorShown = if (error is ErrorAction.PlaybackError) {
            if (error.action != ErrorKind.WAIT_FOR_SERVICE) {
                PlayerAlertDialog(
                   error.title,
                   error.errorMessage ?: "",
                   playbackViewModel,
                   deviceTypeFlow.value,
                   error.action,
                )
            }
            error.action != ErrorKind.CONTINUE
        } else {
            false
        }

        // While a visible alert takes this branch, the else branch is skipped entirely, so
        // PlaybackStateView and the overlay are not composed; with a null action nothing at all is
        // drawn over the black box.
        if (alertState.value.isVisible && !isErrorShown) {
            val action = alertState.value.action
            if (action != null) {
                PlayerLoadingWidget(
                   false,
                   ColorConfig()
                )
                PlayerAlertDialog(
                   alertState.value.title,
                   alertState.value.message,
                   playbackViewModel,
                   deviceType,
                   action,
                )
            }
        } else {
            if (!isErrorShown) {
                if (!controllerState.value.isLoading) {
                    // A null controller, whether released or not yet provided, leaves this branch
                    // empty without falling back to the loading widget.
                    if (mediaController != null) {
                        PlayerControllerView(
                           mediaController,
                           controllerViewModel,
                           controllerViewModel.isPipModeEnabled()
                        )
                        // When an ad is playing or ad controllers are hidden, the ad view replaces
                        // both the controls and the auto-play popup.
                        if (!isAdsPlaying && !isHideAdsData) {
                            // On mobile with PiP enabled, PiP is requested instead of drawing
                            // controls. The call runs in an effect, so it fires once each time
                            // this branch enters composition.
                            if (deviceTypeFlow.value == DeviceType.MOBILE && controllerViewModel.isPipModeEnabled()) {
                                // Keyed on Unit, so recompositions while this branch stays
                                // composed do not call onEnterPIPMode again.
                                LaunchedEffect(Unit) {
                                    onEnterPIPMode()
                                }
                            } else if (liveMedia || controllerViewModel.isPipModeEnabled() ||
                                !controllerViewModel.isCountdownVisible() || !mediaController.hasNextMediaItem()
                            ) {
                                // Controls show for live media, in PiP mode, or when the countdown
                                // is hidden or there is no next item. Otherwise the auto-play popup takes
                                // their place.
                                CustomDstvControllerView(
                                   controllerViewModel = controllerViewModel,
                                   playbackStateViewModel = playbackStateViewModel,
                                   controller = mediaController,
                                   platformType = deviceTypeFlow.value,
                                   showSeekBar = !liveMedia,
                                   channelNumber = "",
                                   channelLogoUrl = "",
                                   showControls = controlsVisible.value,
                                   onShowControls = playerControlsViewModel::showControls,
                                   onHideControls = playerControlsViewModel::hideControls,
                                   onInteraction = playerControlsViewModel::resetIdleTimer,
                                   onEnterPictureInPicture = { controllerViewModel.setPipModeEnabled(true) },
                                   onSettings = {
                                       showSettings.value = true
                                       deviceTypeViewModel.setDeviceType(deviceTypeFlow.value)
                                       videoQualityViewModel.toggleVisibility()
                                   },
                                   onAudioTrack = {
                                       showSettings.value = true
                                       deviceTypeViewModel.setDeviceType(deviceTypeFlow.value)
                                       audioLanguageViewModel.toggleVisibility()
                                   },
                                   colorConfig = colorConfig,
                                   showFullscreenToggle = watchFromStartEnabled.value,
                                   onWatchFromStart = onWatchFromStart,
                                   onBackToLive = onBackToLive,
                                )
                            } else {
                                // Reached only for non-live media outside PiP with a visible
                                // countdown and a next item, so nextMediaItemIndex points at an
                                // existing item; the first and third callbacks both call
                                // resumeOrPlay, and the second calls showAutoPlayCountdown.
                                AutoPlayNextEpisodePopup(
                                   Modifier.align(Alignment.Center),
                                   controllerViewModel.isCountdownVisible(),
                                   { controllerViewModel.resumeOrPlay() },
                                   { controllerViewModel.showAutoPlayCountdown() },
                                   { controllerViewModel.resumeOrPlay() },
                                   mediaController.getMediaItemAt(mediaController.nextMediaItemIndex).mediaMetadata.title.asStringOrEmpty(),
                                   mediaController.getMediaItemAt(mediaController.nextMediaItemIndex).mediaMetadata.subtitle.asStringOrEmpty(),
                                   deviceTypeFlow.value,
                                   colorConfig
                                )
                            }
                        } else {
                            AdPlaybackView(adsLauncher)
                        }
                    }
                } else {
                    // Shown only while the controller state still reports loading, including the
                    // initial value before the first emission.
                    PlayerLoadingWidget(
                       controllerState.value.isLoading,
                       colorConfig
                    )
                }
            }

            // Composed after the controller layer inside the Box, so it draws on top of it, and it
            // runs even when an error is shown, receiving that flag.
            PlaybackStateView(isErrorShown, colorConfig)

            val settingsVisible = showSettings.value
            val isLandscape = landscape.value
            // Remembered so the same lambda instance is passed on every recomposition; a fresh
            // lambda each time would give the overlay a new argument on every pass.
            val onSettingsVisibilityChange = remember {
                { visible: Boolean -> showSettings.value = visible }
            }
            // Receives the State object rather than its value, so the overlay reads the controller
            // state itself; settings visibility and orientation are passed as plain values read in
            // this composition.
            PlayerOverlayHandlingView(
               isErrorShown,
               controllerState,
               settingsVisible,
               isLandscape,
               colorConfig,
               onSettingsVisibilityChange
            )
        }
    }
}
