package app.player

import android.os.Bundle
import android.view.View
import androidx.lifecycle.b0_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import app.player.controls2.PlayerControlsViewModel
import app.radio.RadioListPreferenceDialogFragment
import app.resources7.ViewIds
import com.seltetor.now.android.ui.leanback.player.PlayerSettingsFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PlaybackSettingsFragment : f4.g_2() {

    private val viewModel by activityViewModel<PlayerControlsViewModel>()

    override fun K(
        caller: androidx.preference.g_2, pref: Preference
    ): Boolean {
        // The cast assumes only list preferences reach this callback; any other type throws
        // ClassCastException.
        val fragment = RadioListPreferenceDialogFragment.FACTORY.newInstance((pref as ListPreference).x())
        fragment.k4(caller, 0)
        s4(fragment)
        return true
    }

    override fun S0(caller: androidx.preference.g_2, pref: Preference): Boolean {
        return false
    }

    override fun Y(caller: androidx.preference.g_2, pref: PreferenceScreen): Boolean {
        s4(createPlayerFragment())
        return true
    }

    override fun r4() {
        s4(createPlayerFragment())
    }

    private fun createPlayerFragment(): PlayerSettingsFragment {
        return PlayerSettingsFragment()
    }

    override fun j3(view: View, bundle: Bundle?) {
        super.j3(view, bundle)
        observeSettings()
    }

    /**
     * Removes this fragment when the controls leave the playback settings state
     */
    private fun observeSettings() {
        // When controlsState is null, nothing is observed and this fragment is never removed by
        // state changes.
        viewModel.controlsState?.j(n2(), b0_2<Int> {
            val requestedItem = PlayerControlsViewModel.STATE_PLAYBACK_SETTINGS
            // Any state other than playback settings closes the fragment, including when that
            // state constant is null.
            if (requestedItem == null || it != requestedItem) {
                // The type check ensures only this fragment class is removed, and the dismissal
                // callback fires only after a removal.
                val playbackSettingsFragment = N3().I1().h0(ViewIds.playback_settings)
                if (playbackSettingsFragment is PlaybackSettingsFragment) {
                    N3().I1().o().r(playbackSettingsFragment).j()
                    viewModel.onPlaybackSettingsDismissed()
                }
            }
        })
    }
}
