/*
 * Hosts a media3 PlayerView inside Compose and sizes it from the current FullscreenMode.
 * PlayerControllerView reads scale, aspect ratio, resize mode and padding from that mode. Only
 * FullscreenMode.MAX adds the scale and aspectRatio modifiers, while every mode gets the padding.
 * CustomPlayerView creates the PlayerView once. On each update it either turns on the built-in
 * controller with its next, previous, seek and multi-window time bar buttons hidden, or turns the
 * controller off and applies the resize mode. It then attaches the player.
 */
package app.focus

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.session.MediaController
import androidx.media3.ui.PlayerView
import com.seltetor.player.viewmodel.ControllerViewViewModel
import state.FullscreenMode

@SuppressLint("UnsafeOptInUsageError")
@Composable
internal fun PlayerControllerView(
    player: MediaController?,
    controllerViewViewModel: ControllerViewViewModel,
    useController: Boolean
) {
    val controllerState by controllerViewViewModel.getFullscreenModeFlow().collectAsState()
    // These values are read from controllerState on every composition, so later flow emissions
    // update them.
    val leftInset = controllerState.scaleX
    val topInset = controllerState.scaleY
    val bottomInset = controllerState.aspectRatio
    val resizeMode = controllerState.resizeMode
    val controlsHeight = controllerState.controlsPadding

    // Equality with MAX picks the layout; any other mode skips scale and aspectRatio, so the view
    // just fills its slot inside the padding.
    if (controllerState == FullscreenMode.MAX) {

        // scale changes only drawing, about the centre, not the laid-out size: leftInset 1.2 draws
        // the video 20% wider than its box.
        CustomPlayerView(
            player,
            modifier = Modifier
                .fillMaxSize()
                .fillMaxWidth()
                .scale(leftInset, topInset)
                .aspectRatio(bottomInset)
                .padding(controlsHeight),
            useController,
            resizeMode,
        )

        // The early return keeps the second CustomPlayerView below from also composing in MAX
        // mode.
        return
    }

    CustomPlayerView(
        player,
        modifier = Modifier
            .fillMaxSize()
            .fillMaxWidth()
            .padding(controlsHeight),
        useController,
        resizeMode,

    )

}

@SuppressLint("UnsafeOptInUsageError")
@Composable
internal fun CustomPlayerView(
    player: MediaController?,
    modifier: Modifier,
    useController: Boolean,
    resizeMode: Int
){
    val context = LocalContext.current
    // The factory runs once when the view is created; the update block runs after it and on each
    // recomposition, so it applies player, useController and resizeMode, later changes included.
    AndroidView(
        factory = {
            PlayerView(context).also {
                // MATCH_PARENT lets the PlayerView take whatever size the Compose modifier gives
                // the AndroidView.
                it.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        },
        update = {
            if (useController) {
                it.setUseController(true)
                it.setShowNextButton(false)
                it.setShowPreviousButton(false)
                it.setShowFastForwardButton(false)
                it.setShowRewindButton(false)
                it.setShowMultiWindowTimeBar(false)
            } else {
                // Resize mode is set only on this path, so with the controller on, the view keeps
                // the resize mode it already had.
                it.setResizeMode(resizeMode)
                it.setUseController(false)
            }
            it.player = player
        },

        modifier = modifier
    )
}
