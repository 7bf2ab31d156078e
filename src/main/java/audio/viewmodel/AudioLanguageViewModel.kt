/*
 * Turns player audio track groups into a de-duplicated list of AudioLanguage entries and exposes
 * that list, the current selection and an audio-enabled flag as LiveData. updateTracks walks every
 * audio track, names it through languageDisplayName, records the selected one and hands the list
 * to postAudioLanguages. selectLanguage and setAudioEnabled let the UI overwrite state directly.
 * Values are set with setValue, so these methods are meant for the main thread.
 */
package audio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seltetor.now.android.model.player.AudioLanguage
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import java.util.Locale

class AudioLanguageViewModel : ViewModel() {

    private val selectedLanguage = MutableLiveData<AudioLanguage>()

    private val audioLanguages = MutableLiveData<List<AudioLanguage>>()

    private val audioEnabled = MutableLiveData(false)

    fun updateTracks(tracks : Tracks) {
        val languages = mutableListOf<AudioLanguage>()

        val languageGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }

        // Counts added languages across all audio groups
        var index = 0

        for ((rendererIndex, group) in languageGroups.withIndex()) {
            // Extract tracks generated:
            for (trackIndex in 0 until group.length) {
                // Add Track n - Example [0]:0
                val inputLanguage = group.getTrackFormat(trackIndex).language
                val languageDisplayName =
                    languageDisplayName(inputLanguage, group.getTrackFormat(trackIndex).label)
                // Entries are unique by display name, so a second "English" track, even in another
                // group, is skipped and does not advance index.
                if (languageDisplayName.isNotEmpty() && !languages.any { it.audioDisplayName == languageDisplayName }) {
                    val audioLanguage = AudioLanguage(
                        inputLanguage,
                        languageDisplayName,
                        group.type,
                        index,
                        rendererIndex,
                        trackIndex,
                        group.getTrackFormat(trackIndex).id,
                        group.isTrackSelected(trackIndex)
                    )
                    languages.add(
                        audioLanguage
                    )
                    index++

                    if(audioLanguage.isSelected){
                        // If several kept tracks report selected, the last one in iteration order
                        // wins.
                        selectedLanguage.value = audioLanguage
                    }
                }
            }
        }
        postAudioLanguages(languages)

    }

    fun postAudioLanguages(audioLanguages: List<AudioLanguage>) {
        // An empty result leaves the previously published list in place rather than clearing it.
        if (audioLanguages.isNotEmpty()) {
            this.audioLanguages.value = audioLanguages
        }
    }

    fun languageDisplayName(inputLanguage: String?, label: String?): String {
        val displayLabel = label
            ?: (inputLanguage?.let { Locale(it).displayLanguage } ?: "Unknown")

        // Examples: ("en", null) gives Locale("en").displayLanguage, such as "English" under an
        // English default locale. ("xx", null) gets "xx" back from Locale, which equals the code
        // and so becomes "Unknown". (null, null) yields "Unknown".
        return if (displayLabel.isEmpty() || inputLanguage == displayLabel) {
            "Unknown"
        } else {
            displayLabel
        }
    }

    fun selectLanguage(audioLanguage: AudioLanguage) {
        selectedLanguage.value = audioLanguage
    }
    fun setAudioEnabled(isEnabled: Boolean) {
        audioEnabled.value = isEnabled
    }

    fun observeAudioEnabled(): LiveData<Boolean> = audioEnabled

    fun observeAudioLanguages(): LiveData<List<AudioLanguage>> = audioLanguages

    fun observeSelectedLanguage(): LiveData<AudioLanguage> = selectedLanguage
}
