package com.seltetor.now.android.ui.leanback.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.resources7.ColorRes
import app.resources7.StringResources
import audio.viewmodel.AudioLanguageViewModel
import com.seltetor.now.android.model.player.AudioLanguage
import f4.e_2
import f4.h_2
import player.PlaybackViewModel
import colors.applyBackgroundColor
import colors.applyFocusBackground
import colors.applyFocusTextColor
import colors.applyTextColor

class PlayerSettingsFragment : e_2() {

    // Both view models are taken from the hosting activity's view model store.
    private val qualityViewModel: PlaybackViewModel by lazy(LazyThreadSafetyMode.NONE) {
        i50.a_2.c(PlaybackViewModel::class, N3().H(), null, w0(), null, d50.a_2.a(this), null)
    }

    private val languageViewModel: AudioLanguageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        i50.a_2.c(AudioLanguageViewModel::class, N3().H(), null, w0(), null, d50.a_2.a(this), null)
    }

    private val tracker = ServiceLocator.container.getAnalytics()

    override fun A4(bundle: Bundle?, rootKey: String?) {
        val preferenceScreen = v4().a(O3())
        H4(preferenceScreen)
    }

    override fun O2(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.O2(inflater, container, savedInstanceState)

        // When the superclass returns no view, styling is skipped and null is returned.
        if (view != null) {
            val tv_playback_settings_background = ColorRes.tv_playback_settings_background
            view.findViewById<View>(h_2.main_frame).applyBackgroundColor(tv_playback_settings_background)
            view.findViewById<View>(h_2.decor_title_container).applyBackgroundColor(tv_playback_settings_background)
            view.findViewById<TextView>(h_2.decor_title).applyTextColor(ColorRes.android_tv_text_color_inactive)
        }

        return view
    }

    override fun y4(preferenceScreen: PreferenceScreen?): RecyclerView.h_2<*> {
        // Preferences are added before the adapter is built, so the adapter starts with the full
        // list.
        preferenceScreen?.apply(this::addPreferences)
        return FocusAwarePreferenceAdapter(preferenceScreen)
    }

    private fun addPreferences(screen: PreferenceScreen) {
        screen.l1()

        addQualityPreference()

        // The language preference is shown only when the settings store enables audio language
        // selection.
        if (NetworkProvider.getSettingsStore().isAudioLanguageSelectionEnabled()) {
            addLanguagePreference()
        }

    }

    private fun addQualityPreference() {
        val qualities = qualityViewModel.qualities
        // Falls back to position 0 when no position has been set yet.
        val selectedQuality = qualityViewModel.position.e() ?: 0L

        // With no qualities, no quality preference is added at all.
        if (qualities.isNotEmpty()) {
            StreamingQualityPreference.FACTORY.create(
                O3(),
                qualities,
                selectedQuality
            ).also {
                it.O0 { preference, newValue -> onQualitySelected(this, preference, newValue) }
            }.also(w4()::d1)
        }
    }

    private fun onQualitySelected(fragment: PlayerSettingsFragment, preference: Preference, newValue: Any): Boolean {
        // newValue must be a decimal number string; anything else makes toLong() throw
        // NumberFormatException.
        fragment.qualityViewModel.setPosition(newValue.toString().toLong())

        fragment.tracker.onPlayerMessage(
            content_name = "",
            message = "Video Quality Selected",
            channel_name = "Live TV"
        )

        return true
    }

    private fun addLanguagePreference() {
        val audiolanguages = languageViewModel.audioLanguages.e()
        val selectedLanguage = languageViewModel.selectedLanguage.e()
        // A null or empty language list adds no language preference.
        if (audiolanguages != null && audiolanguages.isNotEmpty()) {
            AudioLanguagePreference.FACTORY.create(
                O3(),
                audiolanguages,
                selectedLanguage

            ).also {
                // The lambda captures the list read at creation time, so a later change to
                // audioLanguages is not seen until the preferences are rebuilt.
                it.O0 { preference, newValue -> onLanguageSelected(audiolanguages, this, preference, newValue) }
            }.also(w4()::d1)
        }
    }

    private fun onLanguageSelected(
        languages: List<AudioLanguage>,
        fragment: PlayerSettingsFragment,
        preference: Preference,
        newValue: Any
    ): Boolean {
        // Matches by the id's string form, so newValue must equal that string exactly. If no
        // language matches, nothing is selected or tracked, yet true is still returned.
        languages.firstOrNull { it.id.toString() == newValue }?.also {
            fragment.languageViewModel.selectLanguage(it)
            fragment.tracker.onPlayerMessage("", "Player language <" + it.audioDisplayName + ">", "Live TV")
        }
        return true
    }

    override fun f3() {
        super.f3()
        u4().requestFocus()
    }

    override fun i1(preference: Preference): Boolean {

        val key = preference.x()
        // Tracking runs before the superclass call, whatever that call returns.
        if (key == Z1().getString(StringResources.preference_key_video)) {
            tracker.onPlayerMessage("", "Select Video Quality", "Live TV")

        } else if (key == Z1().getString(StringResources.preference_key_audio)) {
            tracker.onPlayerMessage("", "Player Alternative language", "Live TV")

        }
        return super.i1(preference)
    }

    @SuppressLint("RestrictedApi")
    class FocusAwarePreferenceAdapter(
        screen: PreferenceScreen?
    ) : androidx.preference.h_2(screen) {
        override fun onBindViewHolder(holder: androidx.preference.l_2, position: Int) {
            // Assigned on every bind, so a recycled holder replaces its old listener instead of
            // gaining a second one.
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                applyFocusStyle(holder, v, hasFocus)
            }

            super.onBindViewHolder(holder, position)
        }

        private fun applyFocusStyle(holder: androidx.preference.l_2, v: View?, hasFocus: Boolean) {
            holder.itemView.applyFocusBackground(hasFocus)
            holder.itemView.findViewById<TextView>(android.R.id.title).applyFocusTextColor(hasFocus)
        }
    }


}
