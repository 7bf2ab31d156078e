/*
 * Draws a centered row of three icon buttons for rewind, play/pause and skip forward, which fade
 * in and out with isVisible. It holds no state: the caller supplies isPlaying and canSkipForward
 * to pick the icons and whether skip is enabled. Every click goes straight to the matching
 * callback, so a change in playback shows only after the caller recomposes with new values.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resourceids.DrawableIds
import ui.theme.ColorPalette

/**
 * Composable that displays the center video controls for seeking and play/pause.
 */
@Composable
fun CenterControls(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    isVisible: Boolean,
    showControls: Boolean,
    canSkipForward: Boolean,
    onRewindClick: () -> Unit,
    onPauseToggle: () -> Unit,
    onForwardClick: () -> Unit
) {

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The fade depends only on isVisible; when it turns false the row fades out and leaves
        // composition, so its buttons can no longer be clicked.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(),
            label = ""
        ) {
            // Spacing is fixed at 160 dp between adjacent buttons and does not scale with the
            // width of the Box.
            Row(horizontalArrangement = Arrangement.spacedBy(160.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = {
                    onRewindClick()
                }) {
                    Icon(
                        painter = painterResource(DrawableIds.rewind_icon_default),
                        contentDescription = "",
                        modifier = Modifier.size(36.dp),
                        tint = ColorPalette.colorCyan
                    )
                }
                IconButton(onClick = {
                    onPauseToggle()
                }) {
                    // The icon shows what a press will do: pause while isPlaying is true, play
                    // otherwise, yet the same callback fires in both cases.
                    Icon(
                        painter = painterResource(
                            if (isPlaying) {
                                DrawableIds.pause_icon_filled
                            } else DrawableIds.play_icon_filled
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(36.dp),
                        tint = ColorPalette.colorCyan
                    )
                }
                // When canSkipForward is false, onForwardClick is blocked, and the icon below
                // switches to the disabled drawable from the same flag, so look and behavior stay
                // in step.
                IconButton(
                    onClick = {
                        onForwardClick()
                    },
                    enabled = canSkipForward
                ) {
                    Icon(
                        painter = painterResource(
                            if (canSkipForward) {
                                DrawableIds.skip_forward_10s_default
                            } else {
                                DrawableIds.skip_forward_10s_disabled
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(36.dp),
                        tint = ColorPalette.colorCyan
                    )
                }
            }
        }
    }
}
