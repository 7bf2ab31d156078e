/*
 * Builds a Leanback settings screen for the player that offers a video quality choice and, when
 * the settings store enables it, an audio language choice. The screen starts empty and is filled
 * when the adapter is created, using the current values held by the activity-scoped view models.
 * Picking an entry writes the choice back into the matching view model and sends a tracking event.
 * A nested adapter restyles each row's background and title as focus moves.
 */
package com.seltetor.now.android.ui.leanback.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.resources7.ColorRes
import app.resources7.StringResources
import app.resources7.ViewIds
import audio.viewmodel.AudioLanguageViewModel
import com.seltetor.now.android.model.player.AudioLanguage
import player.PlaybackViewModel
import colors.applyBackgroundColor
import colors.applyFocusBackground
import colors.applyFocusTextColor
import colors.applyTextColor
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PlayerSettingsFragment : LeanbackPreferenceFragmentCompat() {

    // Both view models are taken from the hosting activity's view model store.
    private val qualityViewModel: PlaybackViewModel by activityViewModel()

    private val languageViewModel: AudioLanguageViewModel by activityViewModel()

    /**
     * Every event below is sent with an empty first argument and the label "Live TV".
     */
    private val tracker = ServiceLocator.getContainer().trackingManager

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // The screen stays empty here; entries are added in onCreateAdapter, so they reflect view
        // model state at the moment the adapter is built.
        val preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        setPreferenceScreen(preferenceScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The lookups below assume the inflated Leanback layout contains these ids; only the
        // colours change, not the structure.
        if (view != null) {
            val tv_playback_settings_background = ColorRes.tv_playback_settings_background
            view.findViewById<View>(ViewIds.main_frame).applyBackgroundColor(tv_playback_settings_background)
            view.findViewById<View>(ViewIds.decor_title_container).applyBackgroundColor(tv_playback_settings_background)
            view.findViewById<TextView>(ViewIds.decor_title).applyTextColor(ColorRes.android_tv_text_color_inactive)
        }

        return view
    }

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        // Entries are filled in just before the adapter wraps the screen, so the adapter sees the
        // full list.
        preferenceScreen?.apply(this::addPreferences)
        return FocusAwarePreferenceAdapter(preferenceScreen)
    }

    private fun addPreferences(screen: PreferenceScreen) {
        // Clearing first keeps entries from being duplicated if an adapter is created again for
        // the same screen.
        screen.removeAll()

        addQualityPreference()

        if (NetworkProvider.getSettingsStore().isAudioLanguageSelectionEnabled()) {
            addLanguagePreference()
        }

    }

    private fun addQualityPreference() {
        val qualities = qualityViewModel.qualities
        // A position LiveData with no value yet falls back to 0.
        val selectedQuality = qualityViewModel.position.value ?: 0L

        // With no qualities the entry is left out entirely.
        if (qualities.isNotEmpty()) {
            StreamingQualityPreference.Factory.create(
                requireContext(),
                qualities,
                selectedQuality
            ).also {
                it.setOnPreferenceChangeListener { preference, newValue -> onQualitySelected(this, preference, newValue) }
            }.also(preferenceScreen::addPreference)
        }
    }

    private fun onQualitySelected(fragment: PlayerSettingsFragment, preference: Preference, newValue: Any): Boolean {
        // The new value is parsed through its string form, so "2" becomes position 2L; a
        // non-numeric value throws NumberFormatException.
        fragment.qualityViewModel.setPosition(newValue.toString().toLong())

        fragment.tracker.onPlayerMessage(
            "",
            "Video Quality Selected",
            "Live TV"
        )

        // Returning true lets the preference accept the new value.
        return true
    }

    private fun addLanguagePreference() {
        // Values are read once; later LiveData updates do not rebuild this entry.
        val audiolanguages = languageViewModel.observeAudioLanguages().value
        val selectedLanguage = languageViewModel.observeSelectedLanguage().value
        if (audiolanguages != null && audiolanguages.isNotEmpty()) {
            AudioLanguagePreference.Factory.create(
                requireContext(),
                audiolanguages,
                selectedLanguage

            ).also {
                it.setOnPreferenceChangeListener { preference, newValue -> onLanguageSelected(audiolanguages, this, preference, newValue) }
            }.also(preferenceScreen::addPreference)
        }
    }

    private fun onLanguageSelected(
        languages: List<AudioLanguage>,
        fragment: PlayerSettingsFragment,
        preference: Preference,
        newValue: Any
    ): Boolean {
        // Matching is by the id's string form, so a new value "3" picks the language whose id is
        // 3. With no match nothing is selected or tracked, yet true is still returned.
        languages.firstOrNull { it.id.toString() == newValue }?.also {
            fragment.languageViewModel.selectLanguage(it)
            fragment.tracker.onPlayerMessage("", "Player language <" + it.audioDisplayName + ">", "Live TV")
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Focusing the list puts D-pad navigation inside the settings rows as soon as the fragment
        // resumes.
        listView.requestFocus()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        val key = preference.key
        // Keys other than these two only get the default click handling.
        if (key == resources.getString(StringResources.preference_key_video)) {
            tracker.onPlayerMessage("", "Select Video Quality", "Live TV")

        } else if (key == resources.getString(StringResources.preference_key_audio)) {
            tracker.onPlayerMessage("", "Player Alternative language", "Live TV")

        }
        return super.onPreferenceTreeClick(preference)
    }

    @SuppressLint("RestrictedApi")
    class FocusAwarePreferenceAdapter(
        screen: PreferenceScreen
    ) : PreferenceGroupAdapter(screen) {
        override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
            // The listener is replaced on every bind, so a recycled holder styles its current row
            // rather than the one it showed before.
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                applyFocusStyle(holder, v, hasFocus)
            }

            super.onBindViewHolder(holder, position)
        }

        private fun applyFocusStyle(holder: PreferenceViewHolder, v: View?, hasFocus: Boolean) {
            holder.itemView.applyFocusBackground(hasFocus)
            // Assumes each row layout has a TextView with the android.R.id.title id.
            holder.itemView.findViewById<TextView>(android.R.id.title).applyFocusTextColor(hasFocus)
        }
    }


}
