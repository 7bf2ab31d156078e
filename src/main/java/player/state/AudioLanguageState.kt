package player.state

import com.seltetor.player.dto.AudioLanguageDto

/**
 * Audio languages of the current tracks: Loading until mapped, Loaded with the list the user picks
 * from, Single with the one language chosen for playback.
 */
sealed class AudioLanguageState {
    object Loading : AudioLanguageState()

    data class Loaded(val audioLanguages: List<AudioLanguageDto>) : AudioLanguageState()

    data class Single(val value: AudioLanguageDto?) : AudioLanguageState()
}
