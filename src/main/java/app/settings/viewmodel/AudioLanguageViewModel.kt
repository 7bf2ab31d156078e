/*
 * Holds the audio language picker's state: the language list built from the player's tracks, the
 * language the user picked, and whether the picker is shown. setAudioLanguages maps Media3 tracks
 * into the list state. selectAudioLanguage only records a choice. Nothing reaches playback until
 * onApplyAudioLanguageSelected maps that choice back to a track and hands it to the playback
 * component. All state changes run in viewModelScope coroutines, so they stop when the view model
 * is cleared.
 */
package app.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Tracks
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.dto.AudioLanguageDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import player.tracks.AudioTrackMapper
import player.state.AudioLanguageState

/**
 * ViewModel responsible for managing audio language selection.
 */
internal class AudioLanguageViewModel(
    private val audioLanguageUseCase: AudioTrackMapper,
    private val playbackComponent: DstvPlaybackComponent,
) : ViewModel() {
    /**
     * Stays null until selectAudioLanguage is called. Applying while it is null sets no track.
     */
    var selectedAudioLanguage: AudioLanguageDto? = null
        private set

    /**
     * Stays Loading until the first setAudioLanguages coroutine has mapped the tracks.
     */
    private val audioLanguagesState = MutableStateFlow<AudioLanguageState>(AudioLanguageState.Loading)
    val audioLanguages: StateFlow<AudioLanguageState> = audioLanguagesState.asStateFlow()

    private val visibilityState = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> = visibilityState.asStateFlow()

    fun onApplyAudioLanguageSelected() {
        viewModelScope.launch {
            val audioTrack = selectedAudioLanguage?.let { audioLanguageUseCase.toAudioTrack(it) }
            // A language keyed "Unknown" is never applied to playback.
            if (audioTrack != null && selectedAudioLanguage?.key != "Unknown") {
                playbackComponent.setSelectedAudioLanguage(audioTrack)
            }
        }
        // Runs without waiting for the apply coroutine above, so the picker is hidden whether or
        // not a track is set.
        hideVisibility()
    }

    /**
     * Each call replaces the whole list state with the mapper's result for the given tracks.
     */
    fun setAudioLanguages(tracks: Tracks) {
        viewModelScope.launch {
            audioLanguagesState.value = audioLanguageUseCase.toAudioTrackFromFormat(tracks)
        }
    }

    fun selectAudioLanguage(
        audioLanguage: AudioLanguageDto,
    ) {
        selectedAudioLanguage = audioLanguage
    }

    fun hideVisibility() {
        viewModelScope.launch {
            visibilityState.value = false
        }
    }

    fun toggleVisibility() {
        viewModelScope.launch {
            visibilityState.value = true
        }
    }
}
