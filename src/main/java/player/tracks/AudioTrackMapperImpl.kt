/*
 * Maps media3 track information into AudioLanguageDto entries wrapped in AudioLanguageState.
 * toAudioTrackFromFormat rebuilds the cached list on each call. It keeps only audio tracks that
 * have a language code and a readable name distinct from that code, unique by name. When nothing
 * qualifies it falls back to a single "Unknown" entry. toAudioTrack wraps one chosen entry as
 * Single.
 */
package player.tracks

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.seltetor.player.dto.AudioLanguageDto
import player.state.AudioLanguageState
import java.util.Locale

class AudioTrackMapperImpl  : AudioTrackMapper {

    private var audioLanguages = mutableListOf<AudioLanguageDto>()
    override fun toAudioTrack(audioLanguage: AudioLanguageDto): AudioLanguageState {
        return AudioLanguageState.Single(audioLanguage)
    }

    override fun toAudioTrackFromFormat(tracks: Tracks): AudioLanguageState {
        // The list is replaced rather than cleared, so a list returned by an earlier call is left
        // unchanged by this pass.
        audioLanguages = mutableListOf()
        val languageGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }

        // Counts added languages across all audio groups
        var index = 0

        for ((rendererIndex, group) in languageGroups.withIndex()) {
            // Extract tracks generated:
            for (trackIndex in 0 until group.length) {
                // Add Track n - Example [0]:0
                val inputLanguage = group.getTrackFormat(trackIndex).language
                // Tracks without a language code are never listed.
                if (inputLanguage != null) {
                    val languageDisplayName =
                        resolveLanguageName(inputLanguage, group.getTrackFormat(trackIndex).label)
                    if (languageDisplayName.isNotEmpty() && !audioLanguages.any { it.audioDisplayName == languageDisplayName }) {
                        val audioLanguage = AudioLanguageDto(
                            inputLanguage,
                            languageDisplayName,
                            group.type,
                            index,
                            rendererIndex,
                            trackIndex,
                            group.getTrackFormat(trackIndex).id,
                            group.isTrackSelected(trackIndex)
                        )
                        audioLanguages.add(
                            audioLanguage
                        )
                        // Counts only kept entries, so index runs densely 0, 1, 2 over the
                        // returned list.
                        index++
                    }
                }

            }
        }
        // Guarantees a non-empty list. The placeholder carries index equal to the count reached,
        // which is 0 here, and is marked not selected.
        if (audioLanguages.isEmpty()) {
            audioLanguages.add(
                AudioLanguageDto(
                    UNKNOWN,
                    UNKNOWN,
                    0,
                    index,
                    0,
                    0,
                    UNKNOWN,
                    false
                )
            )
        }

        return AudioLanguageState.Loaded(audioLanguages)
    }

    private fun resolveLanguageName(inputLanguage: String, label: String?): String {
        val displayLabel = label
            ?: Locale(inputLanguage).displayLanguage
        // An empty string signals "skip". ("en", "en") and ("xx", null), where Locale echoes the
        // unknown code, both give "".
        return if (displayLabel.isNullOrEmpty() || inputLanguage == displayLabel) {
            ""
        } else {
            displayLabel
        }
    }

    companion object {
        private const val UNKNOWN = "Unknown"
    }
}
