/*
 * Turns the listener's track state into UI and view model calls. Loading shows the loading widget
 * while isActive is false, Ready asks the playback view model to show ErrorKind.CLOSE, and Ended
 * calls onPlaybackStarted and shows the widget with false. TrackChanged passes the new tracks to
 * the audio-language list and asks for video qualities.
 */
package app.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.player.popup.PlayerLoadingWidget
import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import com.seltetor.player.viewmodel.PlaybackViewModel
import org.koin.androidx.compose.koinViewModel
import ui.player.state.ErrorKind
import ui.player.state.TrackState

@Composable
internal fun PlaybackStateView(isActive: Boolean, colorConfig: ColorConfig) {
    // Each koinViewModel call returns the instance held by the current ViewModelStoreOwner, so
    // composables under the same owner that ask for a type share one object.
    val viewModel: DstvPlayerListenerViewModel = koinViewModel()
    val audioLanguageViewModel: AudioLanguageViewModel = koinViewModel()
    val videoQualityViewModel: VideoQualityViewModel = koinViewModel()
    val playbackViewModel: PlaybackViewModel = koinViewModel()
    val playbackStateViewModel: PlaybackStateViewModel = koinViewModel()

    val playbackStateUiState by viewModel.playbackStateUIState.collectAsState()

    // Ready and Ended act once per state change; the TrackChanged calls run during composition,
    // so they repeat on every recomposition while the state stays the same.
    when (playbackStateUiState) {
        is TrackState.Loading -> {
            if (!isActive) PlayerLoadingWidget(true, colorConfig)
        }

        is TrackState.Ready -> {
            // The effect is keyed on the state, so a new Ready value unequal to the last one
            // restarts it, and leaving this branch cancels it.
            LaunchedEffect(playbackStateUiState) {
                playbackViewModel.showError(ErrorKind.CLOSE)
            }
        }

        is TrackState.Ended -> {
            LaunchedEffect(playbackStateUiState) {
                playbackStateViewModel.onPlaybackStarted()
            }
            PlayerLoadingWidget(false, colorConfig)
        }

        is TrackState.TrackChanged -> {
            // The explicit cast is needed because a delegated property cannot be smart-cast by the
            // is check above.
            val trackState = playbackStateUiState as TrackState.TrackChanged
            audioLanguageViewModel.setAudioLanguages(trackState.tracks)
            videoQualityViewModel.getVideoQualities()
        }

        else -> Unit
    }
}
