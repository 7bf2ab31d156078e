/*
 * Draws a remote-control seek bar for a TV player: a Material3 Slider whose value is position
 * divided by duration, plus a custom thumb. Left/Right key-downs pick a skip length from the key's
 * repeat count, compute the new fraction and report a time through onSeek. Key-ups call
 * onKeyAction and onScrubStart. Both key handlers write seekState, which TVPlayerThumb reads to
 * show a direction arrow. The bar never moves itself; it redraws only when the caller passes a new
 * position.
 */
package app.player.controls

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette
import resourceids.DrawableIds
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Duration.Companion.milliseconds

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TVPlayerSeekbar(
    modifier: Modifier,
    duration: Duration,
    position: Duration,
    isScrubbing: Boolean,
    isSeekable: Boolean,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    onSeek: (Duration) -> Unit = {},
    onScrubStart: () -> Unit = {},
    onScrubEnd: () -> Unit = {},
    onKeyAction: () -> Unit = {},
)
 {
    // Switched between focused and active colours by the onFocusChanged handler on the slider,
    // then passed to SliderDefaults.colors.
    var thumbColor by remember { mutableStateOf(ColorPalette.seekBarActive) }

    // Set on a Left/Right key-down and reset to NONE on any key-up or on any other key, so the
    // arrow shows only while a direction is held.
    var seekState by remember { mutableStateOf(SeekState.NONE) }

    // A plain local value, recomputed on every recomposition; the key-down handler overwrites it
    // with the destination fraction before turning that fraction back into a time.
    var targetProgress = (position / duration).toFloat()

    // Keyed on duration and position, so any new value starts fresh state, e.g. 30 s of 120 s
    // gives 0.25.
    var progress by remember(duration, position) {   mutableStateOf((position / duration).toFloat())    }

    LaunchedEffect(
        position,
        duration
    ) {
        progress = (position / duration).toFloat()
    }
    // While scrubbing a non-seekable stream, the thumb is pinned to the end of the track.
    if (isScrubbing && !isSeekable) {
        progress = 1.0f
    }

    // The thresholds are checked from the top and the first match wins, with strict comparisons:
    // repeatCount 20 still gives 10 s, 21 gives 20 s and 75 gives 60 s.
    val onKeyDown: (KeyEvent) -> Boolean = { e ->
            // The longer the key is held, the larger the skip.
            val skipTime = when {
                (e.nativeKeyEvent.repeatCount > 210) -> 180.0
                (e.nativeKeyEvent.repeatCount > 130) -> 120.0
                (e.nativeKeyEvent.repeatCount > 70) -> 60.0
                (e.nativeKeyEvent.repeatCount > 60) -> 30.0
                (e.nativeKeyEvent.repeatCount > 20) -> 20.0
                else -> 10.0
            }
            if (e.type == KeyEventType.KeyDown) {
            when (e.key) {
                Key.DirectionLeft -> {
                    // The handler calls onScrubEnd before seeking and onScrubStart after it, so
                    // each repeated key-down event runs this full sequence again.
                    onScrubEnd()

                    // Only the base 10 s step shows the single-speed state; any longer skip,
                    // meaning repeatCount above 20, selects the 2X state.
                    seekState = when {
                        skipTime <= 10.0 -> SeekState.SEEK_BACKWARD
                        else -> SeekState.SEEK_BACKWARD_2X
                    }

                    // Example: position 100 s, duration 200 s, skip 10 s gives 0.45, which onSeek
                    // receives as 200000 × 0.45 = 90000 ms. The Float is truncated through toInt.
                    targetProgress = ((position - skipTime.seconds) / duration).toFloat()
                    onSeek(
                        (duration.inWholeMilliseconds * targetProgress).toInt().milliseconds
                    )

                    onScrubStart()

                    true
                }

                Key.DirectionRight -> {
                    onScrubEnd()

                    seekState = when {
                        skipTime <= 10.0 -> SeekState.SEEK_FORWARD
                        else -> SeekState.SEEK_FORWARD_2X
                    }

                    // Mirrors the backward case: 100 s + 10 s over 200 s gives 0.55, which is
                    // 110000 ms.
                    targetProgress = ((position + skipTime.seconds) / duration).toFloat()
                    onSeek(
                        (duration.inWholeMilliseconds * targetProgress).toInt().milliseconds
                    )

                    onScrubStart()

                    true
                }

                else -> {
                    // For other keys the handler clears the arrow and returns false, so the event
                    // is not consumed and can go on to other handlers.
                    seekState = SeekState.NONE

                    false
                }
            }
            } else {
                seekState = SeekState.NONE

                false
            }
        }

    // onKeyAction runs on every key-up, whatever the key. Only Left and Right also call
    // onScrubStart and consume the event.
    val onKeyUp = remember(onScrubStart, onKeyAction) {
        { e: KeyEvent ->
            if (e.type == KeyEventType.KeyUp) {
                onKeyAction()

                seekState = SeekState.NONE

                when (e.key) {
                    Key.DirectionLeft -> {
                        onScrubStart()

                        true
                    }

                    Key.DirectionRight -> {
                        onScrubStart()

                        true
                    }

                    else -> false
                }
            } else {
                false
            }
        }
    }

    // onKeyEvent sends KeyDown to onKeyDown and every other event type to onKeyUp. Touch or drag
    // changes go through onValueChange, which turns the fraction into milliseconds of duration.
    Slider(
        modifier = modifier
            .onFocusChanged(remember {
                { state: FocusState ->
                    thumbColor = if (state.isFocused) ColorPalette.seekBarFocused else ColorPalette.seekBarActive
                }
            })
            .onKeyEvent(remember(onKeyDown, onKeyUp) {
                { e: KeyEvent ->
                    if (e.type == KeyEventType.KeyDown) onKeyDown(e) else onKeyUp(e)
                }
            }),
        value = progress,
        colors = SliderDefaults.colors(
            thumbColor = thumbColor,
            activeTrackColor = ColorPalette.seekBarActive,
            inactiveTrackColor = ColorPalette.seekBarInactive
        ),
        onValueChange = remember(duration, onSeek) {
            { value: Float ->
                onSeek((duration.inWholeMilliseconds * value).toInt().milliseconds)
            }
        },
        onValueChangeFinished = remember(onScrubStart) { { onScrubStart() } },
        interactionSource = interactionSource,
        thumb = {
            TVPlayerThumb(
                interactionSource = interactionSource,
                seekState = seekState
            )
        }
    )


}

/**
 * Draws the standard thumb, coloured by focus read from the interactionSource it shares with the
 * slider. While seekState is not NONE, a black arrow icon is laid over it.
 */
@Composable
fun TVPlayerThumb(
    interactionSource: MutableInteractionSource,
    seekState: SeekState
) {
    val isFocused by interactionSource.collectIsFocusedAsState()
    Box(contentAlignment = Alignment.Center) {
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            colors = SliderDefaults.colors(
                thumbColor = if (isFocused) ColorPalette.seekBarFocused else ColorPalette.seekBarActive,
                activeTrackColor = ColorPalette.seekBarActive,
                inactiveTrackColor = ColorPalette.seekBarActive
            )
        )

        if (seekState != SeekState.NONE){
            var offsetX = 0.dp
            // The 1x and 2x states use the same icon and shift it 1 dp toward the seek direction.
            // Any other state gives null, so no icon is drawn.
            var thumbImage = when(seekState){
                SeekState.SEEK_FORWARD-> {
                    offsetX = 1.dp
                    DrawableIds.scrub_forward_icon
                }


                SeekState.SEEK_FORWARD_2X -> {
                    offsetX = 1.dp
                    DrawableIds.scrub_forward_icon
                }

                SeekState.SEEK_BACKWARD -> {
                    offsetX = (-1).dp
                    DrawableIds.scrub_backward_icon
                }

                SeekState.SEEK_BACKWARD_2X -> {
                    offsetX = (-1).dp
                    DrawableIds.scrub_backward_icon
                }
                else -> null
            }
            if (thumbImage != null) {
                // The small vertical offset applies only to the icon; the thumb underneath is not
                // moved.
                Box(modifier = Modifier.offset(x = offsetX, y = (-0.5).dp)) {
                    Icon(
                        painter = painterResource(thumbImage),
                        contentDescription = null,
                        modifier = Modifier.padding(4.dp).size(10.dp),
                        tint = Color.Black
                    )
                }
            }

        }
    }
}
