/*
 * Shows playback progress as a Material3 Slider whose value is position divided by duration, and
 * turns user drags back into positions. On each change it first calls seekingStateListener(true)
 * and then sends the computed position to onSeek. On release it calls seekingStateListener(false)
 * and passes the last computed position to onSeekFinished. Focus changes swap a 2 dp border
 * between the primary color and transparent.
 */
package app.player.controls

import androidx.compose.foundation.border
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.seltetor.player.dto.ColorConfig
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun MobilePlayerSeekBar(
    modifier: Modifier,
    duration: Duration,
    position: Duration,
    colorConfig: ColorConfig,
    isEnded: Boolean,
    isLive: Boolean,
    seekingStateListener: (Boolean) -> Unit,
    onSeek: (Duration) -> Unit,
    onSeekFinished: (Duration) -> Unit
) {
    var color by remember { mutableStateOf(Color.Transparent) }
    // Only written in onValueChange; if a drag finishes with no change, onSeekFinished gets the
    // position from the first composition.
    var seekPosition by remember { mutableStateOf(position) }
    // Keyed on duration and position, so the fraction is rebuilt whenever either input changes,
    // replacing any dragged value.
    var sliderPosition by remember(duration, position) {
        mutableStateOf(
            (position / duration).toFloat()
        )
    }
    // Keeps the slider in sync with the playback position
    LaunchedEffect(
        position,
        duration
    ) { sliderPosition = (position / duration).toFloat() }

    // Pins the slider to the end for finished non-live playback, overriding the computed fraction.
    if (isEnded && !isLive) {
        sliderPosition = 1.0f
    }

    // Outlines the slider in colorConfig.primaryColor or Color.Transparent, depending on the focus state.
    val onFocused: (FocusState) -> Unit = {
        color = if (it.isFocused)
            colorConfig.primaryColor
        else
            Color.Transparent
    }
    // Example: with a duration of 120000 ms, a drag to 0.25 gives 30000 ms, which is passed to
    // onSeek.
    Slider(
        modifier = modifier.onFocusChanged(onFocused).border(2.dp, color),
        value = sliderPosition,
        colors = SliderDefaults.colors(
            thumbColor = colorConfig.primaryColor,
            activeTrackColor = colorConfig.primaryColor,
            inactiveTrackColor = Color.Gray,
        ),
        onValueChange = {
            seekingStateListener(true)
            sliderPosition = it
            seekPosition =
                (duration.inWholeMilliseconds * it).toInt().milliseconds
            onSeek(seekPosition)
        },
        onValueChangeFinished = {
            seekingStateListener(false)
            onSeekFinished(seekPosition)
        },
    )
}
