/*
 * Builds a list preference for choosing the playback audio language from the given languages.
 * Setup runs in the constructor. Each language becomes one dialog row, labelled by its display
 * name and keyed by its id as text. The summary shows the title and the current choice.
 */
package com.seltetor.now.android.ui.leanback.player

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.preference.ListPreference
import app.resources7.StringResources
import com.seltetor.now.android.model.player.AudioLanguage

class AudioLanguagePreference(
        context: Context,
        private val audioLanguageList: List<AudioLanguage>,
        private val selectedLanguage: AudioLanguage?
) : ListPreference(context) {

    init {
        initPreference()
    }

    // Title followed by the selected language in a smaller size, all in bold
    private fun buildSummary(): CharSequence {
        val resources = context.resources
        val resourceAudio = resources.getString(StringResources.playback_settings_audio_title)

        // Matches by id rather than by object. A null selection, or an id not in the list, gives
        // null, and the summary falls back to the bare title.
        val selectedAudio = audioLanguageList.firstOrNull { selectedLanguage != null && it.id == selectedLanguage.id }

        return if (selectedAudio != null) {
            val summary = resources.getString(StringResources.playback_settings_title_format, resourceAudio, selectedAudio.audioDisplayName)
            SpannableString(summary).apply {
                // The smaller size begins right after the title, so the format string must put the
                // title first. For example, with title "Audio" and summary "Audio: English", the
                // span covers indices 5 to 14.
                setSpan(AbsoluteSizeSpan(10, true), resourceAudio.length, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            resourceAudio
        }
    }

    private fun initPreference() {
        // Both arrays are filled in list order, so index i in entries and entryValues always names
        // the same language.
        val entries = Array<CharSequence>(audioLanguageList.size) { "" }
        val entryValues = Array<CharSequence>(audioLanguageList.size) { "" }

        audioLanguageList.forEachIndexed { index, audioLanguage ->
            entryValues[index] = audioLanguage.id.toString()
            entries[index] = audioLanguage.audioDisplayName
        }

        // The preference does not store the choice itself; it lives only in memory.
        isPersistent = false
        key = context.resources.getString(StringResources.preference_key_audio)
        summary = buildSummary()
        dialogTitle = context.resources.getString(StringResources.playback_settings_audio_title)
        // With no selected language, this becomes the text "null".
        value = selectedLanguage?.id.toString()
        setEntries(entries)
        setEntryValues(entryValues)
    }
    companion object Factory {

        fun create(context: Context, audioLanguageList: List<AudioLanguage>, language: AudioLanguage?): AudioLanguagePreference {
            return AudioLanguagePreference(context, audioLanguageList, language)
        }
    }
}
