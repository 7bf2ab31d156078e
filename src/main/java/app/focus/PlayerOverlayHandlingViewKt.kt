/*
 * Shows the low-bandwidth warning on every composition. When isEnabled is true and isFullscreen is
 * false, it also shows the settings dialog for the current device type. Mobile devices get
 * PlayerSettingsDialog, which reports its visibility through onShowDialog. TV devices get
 * LeanbackSettingsDialog only while isFocusEnabled is true, wired to the TV-mode flow and to the
 * controls view model. Any other device type shows no dialog.
 */
package app.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.device.DeviceType
import app.player.popup.LowBandwidthWarning
import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.viewmodel.PlayerControlsViewModel
import audiolanguage.PlayerSettingsDialog
import leanback.LeanbackSettingsDialog
import app.devicetype.DeviceTypeViewModel
import org.koin.androidx.compose.koinViewModel
import ui.player.state.MediaControllerUIState

@Composable
internal fun PlayerOverlayHandlingView(
    isFullscreen: Boolean,
    controllerState: State<MediaControllerUIState>,
    isEnabled: Boolean,
    isFocusEnabled: Boolean,
    colorConfig: ColorConfig,
    onShowDialog: (Boolean) -> Unit,
) {
    val audioLanguageViewModel: AudioLanguageViewModel = koinViewModel()
    val videoQualityViewModel: VideoQualityViewModel = koinViewModel()
    val playerControlsViewModel: PlayerControlsViewModel = koinViewModel()
    val deviceTypeViewModel: DeviceTypeViewModel = koinViewModel()
    val deviceType by deviceTypeViewModel.deviceTypeFlow.collectAsState()

    // Reading controllerState.value during composition subscribes this composable, so each new
    // bandwidth state recomposes it.
    LowBandwidthWarning(bitrate = controllerState.value.bandWidthState)

    if (isEnabled && !isFullscreen) {
        when (deviceType) {
            DeviceType.MOBILE -> {
                PlayerSettingsDialog(
                    audioLanguageViewModel,
                    videoQualityViewModel,
                    setShowDialog = { onShowDialog(it) },
                    colorConfig = colorConfig
                )
            }

            DeviceType.TV -> {

                // With focus disabled nothing is composed here, so a dialog already showing leaves
                // composition.
                if (isFocusEnabled) {
                    // Dismissing the dialog shows the controls again.
                    LeanbackSettingsDialog(
                        audioLanguageViewModel,
                        videoQualityViewModel,
                        deviceTypeViewModel,
                        deviceTypeViewModel.tvModeFlow,
                        colorConfig,
                        onDismiss = playerControlsViewModel::showControls,
                    )
                }
            }

            else -> Unit
        }
    }
}
