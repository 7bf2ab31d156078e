/*
 * Holds the video quality picker's state: the quality list, the chosen quality and whether the
 * picker is shown. At construction, the selector's stored quality is loaded into the selection in
 * a coroutine. A selectVideoQuality call that lands before that load finishes is replaced by the
 * loaded value. getVideoQualities fills the list state. onApplySelectedVideoQuality maps the
 * current choice to a track and passes it to the playback component.
 */
package app.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.dto.VideoQualityDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import player.tracks.VideoQualitySelector
import player.state.VideoQualityResult

/**
 * ViewModel responsible for managing video quality selection.
 */
internal class VideoQualityViewModel(
    private val videoQualityUseCase: VideoQualitySelector,
    private val playbackComponent: DstvPlaybackComponent,
) : ViewModel() {
    var selectedVideoQuality: VideoQualityDto? = null
        private set

    /**
     * Stays Loading until getVideoQualities has run once.
     */
    private val videoQualitiesState = MutableStateFlow<VideoQualityResult>(VideoQualityResult.Loading)
    val videoQualityResult: StateFlow<VideoQualityResult> = videoQualitiesState.asStateFlow()

    private val visibilityState = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> = visibilityState.asStateFlow()

    init {
        viewModelScope.launch {
            selectedVideoQuality = videoQualityUseCase.getQuality()
        }
    }

    fun getVideoQualities() {
        viewModelScope.launch {
            videoQualitiesState.value = videoQualityUseCase.getCurrentTrack()
        }
    }

    fun selectVideoQuality(videoQualityDto: VideoQualityDto) {
        selectedVideoQuality = videoQualityDto
    }

    fun hideVisibility() {
        viewModelScope.launch {
            visibilityState.value = false
        }
    }

    /**
     * Does nothing when no quality is selected, and it leaves the picker's visibility unchanged.
     * Callers hide it with hideVisibility.
     */
    fun onApplySelectedVideoQuality() {
        viewModelScope.launch {
            val videoQuality = selectedVideoQuality?.let { videoQualityUseCase.toTrack(it) }
            if (videoQuality != null) {
                playbackComponent.setVideoQualityLanguage(videoQuality)
            }
        }
    }

    fun toggleVisibility() {
        viewModelScope.launch {
            visibilityState.value = true
        }
    }
}
