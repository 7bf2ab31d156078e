package app.focus

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How far one left/right press seeks while the controls are hidden. */
private val HIDDEN_SEEK_STEP = 10.seconds

/**
 * Takes focus while the TV controls are hidden: play/pause keys toggle playback, left/right (and
 * rewind/fast-forward) seek by one step when seeking is allowed, BACK is left to the screen and
 * any other key brings the controls back.
 */
@Composable
internal fun HiddenControlsKeyHandler(
    isPlaying: Boolean,
    onPauseToggle: () -> Unit,
    position: Duration,
    duration: Duration,
    onSeekFinished: (Duration) -> Unit,
    onShowControls: () -> Unit,
    modifier: Modifier,
    isSeekable: Boolean,
) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (event.key) {
                    Key.Back -> return@onKeyEvent false
                    Key.MediaPlayPause -> onPauseToggle()
                    Key.MediaPlay -> if (!isPlaying) onPauseToggle()
                    Key.MediaPause -> if (isPlaying) onPauseToggle()
                    Key.DirectionLeft, Key.MediaRewind ->
                        if (isSeekable) onSeekFinished(maxOf(position - HIDDEN_SEEK_STEP, Duration.ZERO)) else onShowControls()
                    Key.DirectionRight, Key.MediaFastForward ->
                        if (isSeekable) onSeekFinished(minOf(position + HIDDEN_SEEK_STEP, duration)) else onShowControls()
                    else -> onShowControls()
                }
                true
            }
            .focusable()
    )
}
