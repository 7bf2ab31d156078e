/*
 * Hosts the Leanback playback settings panel. It opens PlayerSettingsFragment both as the root and
 * for every nested screen, and shows list preferences in a radio-list dialog. It removes itself
 * from the activity once the shared controls state leaves the playback-settings state.
 */
package app.player

import android.os.Bundle
import android.view.View
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.lifecycle.Observer
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.player.controls2.PlayerControlsViewModel
import app.radio.RadioListPreferenceDialogFragment
import app.resources7.ViewIds
import com.seltetor.now.android.ui.leanback.player.PlayerSettingsFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PlaybackSettingsFragment : LeanbackSettingsFragmentCompat() {

    /**
     * Scoped to the activity, so this fragment observes the same ViewModel instance that the
     * player controls update.
     */
    private val viewModel by activityViewModel<PlayerControlsViewModel>()

    override fun onPreferenceDisplayDialog(
        caller: PreferenceFragmentCompat, pref: Preference
    ): Boolean {
        // Only ListPreference dialogs are supported, because the cast throws for any other
        // preference type.
        val fragment = RadioListPreferenceDialogFragment.Factory.newInstance((pref as ListPreference).key)
        fragment.setTargetFragment(caller, 0)
        startPreferenceFragment(fragment)
        return true
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        return false
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        // Whatever screen was requested, a fresh PlayerSettingsFragment is opened.
        startPreferenceFragment(createPlayerFragment())
        return true
    }

    override fun onPreferenceStartInitialScreen() {
        startPreferenceFragment(createPlayerFragment())
    }

    private fun createPlayerFragment(): PlayerSettingsFragment {
        return PlayerSettingsFragment()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Observing from here ties the observer to viewLifecycleOwner, so it is dropped when the
        // view is destroyed.
        observeSettings()
    }

    /**
     * Removes this fragment when the controls leave the playback settings state
     */
    private fun observeSettings() {
        viewModel.controlsState?.observe(viewLifecycleOwner, Observer<Int> {
            val requestedItem = PlayerControlsViewModel.STATE_PLAYBACK_SETTINGS
            // Any state other than STATE_PLAYBACK_SETTINGS, or a null constant, triggers removal.
            if (requestedItem == null || it != requestedItem) {
                val playbackSettingsFragment = requireActivity().supportFragmentManager.findFragmentById(ViewIds.playback_settings)
                if (playbackSettingsFragment is PlaybackSettingsFragment) {
                    requireActivity().supportFragmentManager.beginTransaction().remove(playbackSettingsFragment).commit()
                    // This runs only when a removal was actually committed.
                    viewModel.onPlaybackSettingsDismissed()
                }
            }
        })
    }
}
