package app.focus

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.session.a0_2
import app.playback.DeviceType
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Any platformType other than MOBILE gets the TV layout. The action slots are mapped differently
 * per layout.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("RestrictedApi", "SourceLockedOrientationActivity")
@Composable
fun CustomDstvControllerView(
    controllerViewModel: ControllerViewViewModel = koinViewModel(),
    playbackStateViewModel: PlaybackStateViewModel = koinViewModel(),
    controller: a0_2,
    platformType: DeviceType,
    showSeekBar: Boolean = false,
    // ===== CHANNEL INFO =====
    channelNumber: String,
    channelLogoUrl: String,
    // ===== VISIBILITY =====
    showControls: Boolean = true,
    // ===== ACTION SLOTS =====
    onAction1: () -> Unit = EmptyActionFirst,
    onAction2: () -> Unit = EmptyActionSecond,
    onAction3: () -> Unit = EmptyActionThird,
    onAction4: () -> Unit = EmptyActionFourth,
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
    if (platformType == DeviceType.MOBILE) {
        // Mobile slot mapping: onAction4 is back, onAction1 is onSetTbvOffset, onAction2 is
        // onStartPlayFromBeforeChange, and onAction3 is setPlayFromBeforeChange.
        Show(
            modifier = Modifier.fillMaxWidth(),
            showAnimate = showControls,
            isPlayerVisible = controllerViewModel.isPlayerVisible(),
            title = controller.Z().a.asStringOrEmpty(),
            subTitle = controller.Z().f.asStringOrEmpty(),
            onPreviousClick = {
                controller.Y()
            },
            onNextClick = {
                controller.X()
            },
            onPauseClick = {
                controllerViewModel.togglePlayPause()
                playbackStateViewModel.togglePlayPause()
            },
            durationInMilliSeconds = controllerViewModel.durationMs,
            progressInMilliSeconds = controllerViewModel.positionMs,
            showSeekBar = showSeekBar,
            onBack = onAction4,
            onFullScreen = { controllerViewModel.toggleFullscreenMode() },
            fullscreenMode = controllerViewModel.fullscreenModeFlow,
            onSetTbvOffset = onAction1,
            onStartPlayFromBeforeChange = onAction2,
            setPlayFromBeforeChange = onAction3,
            onSkipIntro = { controllerViewModel.setSkipIntro(it) },
            onPlayerSeek = {
                controller.seekTo(it.inWholeMilliseconds)
                playbackStateViewModel.trackSeekIfDue()
            },
            onSettings = onSettings,
            colorConfig = colorConfig,
            isLive = controllerViewModel.isLive(),
            showFullscreenToggle = showFullscreenToggle,
            onWatchFromStart = onWatchFromStart,
            nearEnd = controllerViewModel.isNearEnd(),
            onBackToLive = onBackToLive
        )
    } else {
        // TV slot mapping: onAction1 is back and onAction3 is archive. onAction2 runs before both
        // onSettings and onAudioTrack, so it fires on either menu.
        TvPlaybackControls(
            modifier = Modifier.fillMaxWidth(),
            showAnimate = showControls,
            isPlayerVisible = controllerViewModel.isPlayerVisible(),
            channelNumber = channelNumber,
            channelLogoUrl = channelLogoUrl,
            title = controller.Z().a.asStringOrEmpty(),
            subTitle = controller.Z().f.asStringOrEmpty(),
            onPauseClick = {
                controllerViewModel.togglePlayPause()
                playbackStateViewModel.togglePlayPause()
            },
            durationInMilliSeconds = controllerViewModel.durationMs,
            progressInMilliSeconds = controllerViewModel.positionMs,
            showSeekBar = showSeekBar,
            onBack = onAction1,
            onArchive = onAction3,
            onPlayerSeek = {
                controller.seekTo(it.inWholeMilliseconds)
                playbackStateViewModel.trackSeekIfDue()
            },
            onSettings = {
                onAction2()
                onSettings()
            },
            onSubtitle = {
                onAction2()
                onAudioTrack()
            },
            showFullscreenToggle = showFullscreenToggle,
            onWatchFromStart = onWatchFromStart,
            nearEnd = controllerViewModel.isNearEnd(),
            onBackToLive = onBackToLive
        )
    }

}

/**
 * A plain toString on a null receiver would give "null". This returns an empty String instead, so
 * missing title or subtitle fields show blank.
 */
@SuppressLint("RestrictedApi")
fun CharSequence?.asStringOrEmpty(): String {
    return this?.toString() ?: ""
}
