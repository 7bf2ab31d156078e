/*
 * Builds the player's on-screen controls for a MediaController and picks a mobile or TV layout
 * from platformType. Both layouts read the title and subtitle from the controller's media metadata
 * and take position, duration and live flags from ControllerViewViewModel. Play/pause goes to both
 * ControllerViewViewModel and PlaybackStateViewModel. A finished seek goes straight to the
 * controller and then fires PlaybackStateViewModel.seekLongParamsTrigger. The caller's action
 * callbacks are passed through, and on TV the two menu callbacks are wrapped so that the controls
 * hide first.
 */
package app.focus

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.session.MediaController
import app.device.DeviceType
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import org.koin.androidx.compose.koinViewModel
import kotlin.time.Duration.Companion.milliseconds

/**
 * Every platformType other than MOBILE, TV included, takes the TV branch. Position, duration, live
 * state and the near-end flag come from plain view model calls made while composing, not from
 * collected state in this function. The TV layout gets position and duration as kotlin Durations,
 * built from the millisecond values.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("RestrictedApi", "SourceLockedOrientationActivity")
@Composable
fun CustomDstvControllerView(
    controllerViewModel: ControllerViewViewModel = koinViewModel(),
    playbackStateViewModel: PlaybackStateViewModel = koinViewModel(),
    controller: MediaController,
    platformType: DeviceType,
    showSeekBar: Boolean = false,
    // ===== CHANNEL INFO =====
    channelNumber: String,
    channelLogoUrl: String,
    // ===== VISIBILITY =====
    showControls: Boolean = true,
    // ===== ACTION SLOTS =====
    onShowControls: () -> Unit = EmptyShowControlsAction,
    onHideControls: () -> Unit = EmptyHideControlsAction,
    onInteraction: () -> Unit = EmptyInteractionAction,
    onEnterPictureInPicture: () -> Unit = EmptyPictureInPictureAction,
    // ===== ACTION CALLBACKS =====
    onSettings: () -> Unit,
    onAudioTrack: () -> Unit,
    // ===== Theme Color Config =====
    colorConfig: ColorConfig,
    // ===== FULLSCREEN + WATCH FROM START + BACK TO LIVE =====
    showFullscreenToggle: Boolean,
    onWatchFromStart: () -> Unit,
    onBackToLive: () -> Unit
) {
    // Here the replay and forward buttons call the controller's own seekBack and seekForward, so
    // the controller sets how far they jump. A finished seek turns the Duration into whole
    // milliseconds for controller.seekTo: 1.5 seconds becomes 1500. Values from
    // seekingStateListener are forwarded to ControllerViewViewModel.setSeeking. The fullscreen
    // mode flow goes in as scaleMode, and the info action toggles that mode.
    if (platformType == DeviceType.MOBILE) {
        // Mobile slot mapping: onShowControls shows the controls on a press while they are
        // hidden, onHideControls hides them on a tap, onInteraction runs on any button tap and
        // onEnterPictureInPicture is the picture-in-picture button.
        MobilePlaybackControls(
            modifier = Modifier.fillMaxWidth(),
            isLoading = showControls,
            isPlaying = controllerViewModel.isPlayerVisible(),
            title = controller.mediaMetadata.title.asStringOrEmpty(),
            subTitle = controller.mediaMetadata.subtitle.asStringOrEmpty(),
            onReplayClick = {
                controller.seekBack()
            },
            onForwardClick = {
                controller.seekForward()
            },
            onPauseToggle = {
                controllerViewModel.togglePlayPause()
                playbackStateViewModel.playPause()
            },
            positionMs = controllerViewModel.getPositionMs(),
            durationMs = controllerViewModel.getDurationMs(),
            showSkipButtons = showSeekBar,
            onCloseClick = onEnterPictureInPicture,
            onInfoClick = { controllerViewModel.toggleFullscreenMode() },
            scaleMode = controllerViewModel.getFullscreenModeFlow(),
            onSkipBack = onShowControls,
            onSkip = onHideControls,
            onAnyTap = onInteraction,
            seekingStateListener = { controllerViewModel.setSeeking(it) },
            onSeekFinished = {
                controller.seekTo(it.inWholeMilliseconds)
                playbackStateViewModel.seekLongParamsTrigger()
            },
            onSettings = onSettings,
            colorConfig = colorConfig,
            showCenterControls = true,
            showBottomControls = showFullscreenToggle,
            onWatchFromStart = onWatchFromStart,
            isLive = controllerViewModel.isLive,
            onBackToLive = onBackToLive
        )
    } else {
        // TV slot mapping: onShowControls shows the controls on a key press while they are hidden
        // and onInteraction runs on any interaction. onHideControls runs before both onSettings and
        // onAudioTrack, so it fires on either menu.
        TVPlaybackControls(
            modifier = Modifier.fillMaxWidth(),
            isVisible = showControls,
            isPlaying = controllerViewModel.isPlayerVisible(),
            channelNumber = channelNumber,
            channelLogoUrl = channelLogoUrl,
            title = controller.mediaMetadata.title.asStringOrEmpty(),
            subTitle = controller.mediaMetadata.subtitle.asStringOrEmpty(),
            onPauseToggle = {
                controllerViewModel.togglePlayPause()
                playbackStateViewModel.playPause()
            },
            duration = controllerViewModel.getDurationMs().milliseconds,
            position = controllerViewModel.getPositionMs().milliseconds,
            isLive = controllerViewModel.isLive,
            onShowControls = onShowControls,
            onInteraction = onInteraction,
            onSeekFinished = {
                controller.seekTo(it.inWholeMilliseconds)
                playbackStateViewModel.seekLongParamsTrigger()
            },
            onSettings = {
                onHideControls()
                onSettings()
            },
            onAudioTrack = {
                onHideControls()
                onAudioTrack()
            },
            isWatchFromStartEnabled = showFullscreenToggle,
            onWatchFromStart = onWatchFromStart,
            isTimeshifted = controllerViewModel.isNearEnd(),
            onBackToLive = onBackToLive
        )
    }

}

/**
 * Returns the text of a nullable CharSequence, or an empty string when it is null. A missing
 * metadata title or subtitle therefore reaches the controls as "" rather than null.
 */
@SuppressLint("RestrictedApi")
fun CharSequence?.asStringOrEmpty(): String {
    // toString copies only the characters, so any spans or styling in the metadata text are
    // dropped from the returned String.
    return this?.toString() ?: ""
}
