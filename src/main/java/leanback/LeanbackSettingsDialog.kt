/*
 * Shows a settings side panel that slides in from the right edge and hosts a video quality picker
 * and an audio language picker. Whether the panel appears is read from settingsOnUIState. Each
 * picker appears only while its view model's isVisible flow, collected as Compose state, reads
 * true. Both pickers share the same slide animation, colorConfig and settingsViewModel. Their
 * callbacks either close through onDismiss or hide the picker through its own view model.
 */
package leanback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.seltetor.player.dto.ColorConfig
import app.devicetype.DeviceTypeViewModel
import kotlinx.coroutines.flow.StateFlow
import theme.StatusWarning
import app.player.ui.dpWidth300
import app.player.ui.maxItems
import timber.log.Timber
import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel

@Suppress("LongMethod")
@Composable
internal fun LeanbackSettingsDialog(
    audioLanguageViewModel: AudioLanguageViewModel,
    videoQualityViewModel: VideoQualityViewModel,
    settingsViewModel: DeviceTypeViewModel,
    settingsOnUIState: StateFlow<Boolean>,
    colorConfig: ColorConfig,
    onDismiss: () -> Unit = {},
) {
    val audioSelect = remember {
        mutableStateOf<String>("")
    }
    // Reads the flow's current value once, on first composition; remember keeps that snapshot
    // across recompositions.
    val visibleState = remember { mutableStateOf(settingsOnUIState.value) }

    // Video Quality
    val isVisibleVideoState: State<Boolean> = videoQualityViewModel.isVisible.collectAsState(false)

    // Audio Language
    val isVisibleLanguageState: State<Boolean> = audioLanguageViewModel.isVisible.collectAsState(false)

    // Lets the animated container take focus, which matters for D-pad navigation on a leanback
    // screen.
    val modifierFocusable = Modifier.focusable()
    // The offset lambdas return the full width, so on enter the panel starts just past the right
    // edge, and on exit it moves back there. Both run over Int.maxItems milliseconds.
    AnimatedVisibility(
        visible = visibleState.value,
        modifier = modifierFocusable,
        enter = slideInHorizontally(
            animationSpec = tween(
                durationMillis = Int.maxItems,
            ),
            initialOffsetX = { it },
        ),
        exit = slideOutHorizontally(
            animationSpec = tween(
                durationMillis = Int.maxItems,
            ),
            targetOffsetX = { it },
        ),
    ) {
        // CenterEnd pins each child to the right edge, vertically centered. Children stack in
        // order, so a later picker draws over the background strip and over any earlier picker.
        Box(
            modifier = Modifier.fillMaxSize().focusable(),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // A full-height, fixed-width strip filled with StatusWarning that forms the panel
            // behind the pickers.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(Dp.dpWidth300())
                    .focusable()
                    .background(StatusWarning),
            )

            // This block stays composed only while the collected state reads true. The state
            // starts as false until the view model's flow supplies a value.
            if (isVisibleVideoState.value) {
                // Runs during composition, so it logs again on every recomposition while the flag
                // is true.
                Timber.i("audioLanguageViewModel.toggleVisibility() item is isVisibleVideoState")
                AnimatedVisibility(
                    visible = true,
                    modifier = Modifier.focusable(),
                    enter = slideInHorizontally(
                        animationSpec = tween(
                            durationMillis = Int.maxItems,
                        ),
                        initialOffsetX = { it },
                    ),
                    exit = slideOutHorizontally(
                        animationSpec = tween(
                            durationMillis = Int.maxItems,
                        ),
                        targetOffsetX = { it },
                    ),
                ) {
                    // Choosing a quality calls onDismiss directly. The controls callback instead
                    // hides only this picker through its view model.
                    LeanbackVideoQualityWidget(
                        videoQualityViewModel = videoQualityViewModel,
                        settingsViewModel = settingsViewModel,
                        colorConfig = colorConfig,
                        onSelectedItemChanged = onDismiss,
                        onShowPlayerControls = {
                            audioSelect.value = ""
                            videoQualityViewModel.hideVisibility()
                        },
                    )
                }
            }

            // Checked independently of the video flag, so both pickers can be composed at once,
            // with this one drawn on top.
            if (isVisibleLanguageState.value) {
                Timber.i("audioLanguageViewModel.toggleVisibility() item is isVisibleLanguageState")
                AnimatedVisibility(
                    visible = true,
                    modifier = Modifier.focusable(),
                    enter = slideInHorizontally(
                        animationSpec = tween(
                            durationMillis = Int.maxItems,
                        ),
                        initialOffsetX = { it },
                    ),
                    exit = slideOutHorizontally(
                        animationSpec = tween(
                            durationMillis = Int.maxItems,
                        ),
                        targetOffsetX = { it },
                    ),
                ) {
                    // Arguments are passed by position, with onDismiss fourth. Only the controls
                    // callback is named, and it hides just this picker through its view model.
                    LeanbackAudioLanguageWidget(
                        audioLanguageViewModel,
                        settingsViewModel,
                        colorConfig,
                        onDismiss,
                        onShowPlayerControls = {
                            audioSelect.value = ""
                            audioLanguageViewModel.hideVisibility()
                        },
                    )
                }
            }
        }
    }
}
