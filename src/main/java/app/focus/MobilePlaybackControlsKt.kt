/*
 * Draws a mobile playback overlay whose layout switches on isLoading. When it is false, only a
 * transparent full-screen layer is drawn, and it reports presses. When it is true, a panel fades
 * in with a top bar, centre controls and bottom controls. Every action goes out through caller
 * callbacks. The only local state is a seeking flag: the bottom bar sets it, and the centre
 * controls read it to hide themselves during a seek.
 */
package app.focus

import android.app.Activity
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import app.player.controls.BottomControls
import app.player.controls.CenterControls
import app.player.controls.TopControlBar
import com.seltetor.player.dto.ColorConfig
import kotlinx.coroutines.flow.StateFlow
import resourceids.ColorIds
import ui.player.state.ScaleMode
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * positionMs and durationMs are in milliseconds. showSkipButtons feeds both the centre
 * showControls and the bottom isVod flag. onSkipBack is fired by the press layer and onSkip by
 * taps on the panel.
 */
@Composable
fun MobilePlaybackControls(
    modifier: Modifier = Modifier,
    isLoading : Boolean,
    isPlaying: Boolean,
    title: String,
    subTitle: String,
    onReplayClick: () -> Unit,
    onForwardClick: () -> Unit,
    onPauseToggle: () -> Unit,
    positionMs : Long,
    durationMs : Long,
    showSkipButtons : Boolean = false,
    onCloseClick: () -> Unit = { },
    onInfoClick: () -> Unit = {},
    scaleMode: StateFlow<ScaleMode>,
    onSkipBack: () -> Unit = {},
    onSkip: () -> Unit = {},
    onAnyTap:  () -> Unit = {},
    seekingStateListener : (Boolean) -> Unit,
    onSeekFinished :  (Duration) -> Unit,
    onSettings : () -> Unit,
    colorConfig: ColorConfig,
    showCenterControls :Boolean = false,
    showBottomControls: Boolean,
    onWatchFromStart: () -> Unit,
    isLive:Boolean,
    onBackToLive: () -> Unit,
) {
    // Catches presses while the controls are hidden
    if (!isLoading) {
        // The layer fills the parent and is focusable. It is emitted only while isLoading is
        // false, so it can coexist with the panel below only while that panel fades out.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .focusable(true)
                .pointerInput(Unit) {
                    // onPress runs on each down event before a tap or double tap is resolved, so
                    // every touch calls onSkipBack once.
                    detectTapGestures(
                        onDoubleTap = {},
                        onPress = { onSkipBack() },
                        onTap = {}
                    )
                }
        )
    }
    // The caller's modifier is applied here and not to the press layer.
    androidx.compose.animation.AnimatedVisibility(
        visible = isLoading,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Inside this scope isLoading is true, except during the fade-out, when the background
        // turns transparent at once.
        Box(modifier = Modifier.fillMaxSize().background(if (isLoading) colorResource(ColorIds.playback_controls_background) else Color.Transparent)
            .pointerInput(isLoading) {
                // Keying pointerInput on isLoading restarts the detector when the flag changes, so
                // onTap reads the current value and taps during the fade-out do not call onSkip.
                detectTapGestures(
                    onDoubleTap = {},
                    onPress = {},
                    onTap = { if (isLoading) onSkip() }
                )
            }) {
            // The as? cast yields null when the context is not an Activity, and the zoom action
            // then does nothing.
            val activity = LocalContext.current as? Activity
            // Back maps to onCloseClick, PiP to onInfoClick, and zoom finishes the host activity.
            // scaleMode is passed as the flow itself, not a snapshot.
            TopControlBar(
                modifier = Modifier,
                title = title,
                subTitle = subTitle,
                onBackClick = onCloseClick,
                onPipClick = onInfoClick,
                scaleMode = scaleMode,
                onZoomClick = { activity?.finish() }
            )
            // remember keeps the flag across recompositions. Because it lives in the animated
            // content, it starts again at false each time the panel re-enters composition.
            var isSeeking by remember { mutableStateOf(false) }
            // The centre flag is cleared during a seek. With skip buttons shown, the bottom flag
            // is the opposite of isLive; otherwise it is always true.
            CenterControls(
                modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
                isPlaying = isPlaying,
                isVisible = showCenterControls && !isSeeking,
                showControls = showSkipButtons,
                canSkipForward = if (showSkipButtons) !isLive else true,
                onRewindClick = { onAnyTap(); onReplayClick() },
                onPauseToggle = { onAnyTap(); onPauseToggle() },
                onForwardClick = { onAnyTap(); onForwardClick() }
            )
            // Millisecond values become Durations, for example 90000 becomes 1m 30s. The seeking
            // callback sets the local flag before forwarding it, which hides the centre controls
            // while dragging.
            BottomControls(
                modifier = Modifier.align(Alignment.BottomEnd),
                positionValue = positionMs.milliseconds,
                durationValue = durationMs.milliseconds,
                isVod = showSkipButtons,
                onSeekFinished = onSeekFinished,
                onSettings = { onSettings() },
                colorConfig = colorConfig,
                seekingStateListener = { seeking ->
                    isSeeking = seeking
                    seekingStateListener(seeking)
                },
                isSeeking = isSeeking,
                showWatchFromStart = showBottomControls,
                onWatchFromStart = onWatchFromStart,
                showBackToLive = isLive,
                onBackToLive = onBackToLive
            )
        }
    }
}
