package state

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Size of the player on screen: MIN inside the page, MAX filling the screen. Each size carries how
 * the player surface is drawn: its scale, its aspect ratio, the PlayerView resize mode and the
 * padding around it.
 */
enum class FullscreenMode(
    val scaleX: Float,
    val scaleY: Float,
    val aspectRatio: Float,
    val resizeMode: Int,
    val controlsPadding: Dp
) {
    MIN(1f, 1f, 16f / 9f, AspectRatioFrameLayout.RESIZE_MODE_FIT, 0.dp),
    MAX(1f, 1f, 16f / 9f, AspectRatioFrameLayout.RESIZE_MODE_ZOOM, 0.dp)
}
