/*
 * Builds a list preference for choosing streaming quality from a list of qualities keyed by
 * bitrate. The constructor fills three arrays in list order: titles as labels, bitrates as text
 * values, and subtitles. The subtitles go into the preference extras for the dialog to read. The
 * summary shows the title plus the classification of the quality whose bitrate equals the selected
 * one.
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
import com.seltetor.now.android.model.videoquality.VideoQuality

class StreamingQualityPreference(context: Context,
                                 private val bitRateList: List<VideoQuality>,
                                 private val selectedBitRate: Long)
    : ListPreference(context) {

    init {
        initPreference()
    }

    // Title followed by the selected quality in a smaller size, all in bold
    private fun buildSummary(): CharSequence {
        val resources = context.resources
        val resourceSubtitle = resources.getString(StringResources.playback_settings_video_title)

        // Exact Long equality. If no quality has this bitrate, the summary is just the title.
        val selectedQuality = bitRateList.firstOrNull { it.value == selectedBitRate }

        return if (selectedQuality != null) {
            val summary = resources.getString(StringResources.playback_settings_title_format, resourceSubtitle, selectedQuality.classification)
            SpannableString(summary).apply {
                // Shrinks everything after the title, so the format must start with it. For
                // example, "Video HD" with title "Video" shrinks indices 5 to 8.
                setSpan(AbsoluteSizeSpan(10, true), resourceSubtitle.length, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, summary.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            resourceSubtitle
        }
    }

    private fun initPreference() {
        val entries = Array<CharSequence>(bitRateList.size) { "" }
        val subtitles = Array<CharSequence>(bitRateList.size) { "" }
        val entryValues = Array<CharSequence>(bitRateList.size) { "" }

        bitRateList.forEachIndexed { index, bitRate ->
            entries[index] = bitRate.title
            // Subtitles share the index of their entry. The dialog must use the same key, spelling
            // included, to read them back.
            subtitles[index] = bitRate.subtitle
            entryValues[index] = bitRate.value.toString()
        }

        // The choice is kept only in memory, not written by the preference.
        isPersistent = false
        key = context.resources.getString(StringResources.preference_key_video)
        summary = buildSummary()
        dialogTitle = context.resources.getString(StringResources.playback_settings_video_title)
        // A bitrate missing from the list still becomes the value, though it matches no entry
        // value.
        value = selectedBitRate.toString()
        setEntries(entries)
        setEntryValues(entryValues)
        // Subtitles are passed through the extras for the selection dialog
        extras.putCharSequenceArray("arg_streaming_quality_sub_tittle", subtitles)
    }

    companion object Factory {

        fun create(context: Context,
                   bitRateList: List<VideoQuality>,
                   selectedBitRate: Long): StreamingQualityPreference {
            return StreamingQualityPreference(context, bitRateList, selectedBitRate)
        }
    }
}
