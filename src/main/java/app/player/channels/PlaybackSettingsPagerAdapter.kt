/*
 * Maps each tab title of the playback settings dialog to its page: the audio title yields an
 * AudioLanguageFragment and the video title a VideoQualityFragment. Titles are matched by their
 * localized text, so they must come from the same string resources; any other title gets an empty
 * Fragment.
 */
package app.player.channels

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.injection.ServiceLocator
import app.resources3.StringIds

internal class PlaybackSettingsPagerAdapter(
    private val activity: FragmentActivity,
    private val playbackSettingTabs: List<String>
) : FragmentStateAdapter(activity) {


    private val analytics = ServiceLocator.getContainer().analytics()

    override fun createFragment(position: Int): Fragment {
        val queryTab = playbackSettingTabs[position]
        return when (queryTab) {
            activity.resources.getString(StringIds.playback_settings_audio_title) -> {
                // This is logged when the pager creates the page, not when the user selects the
                // tab.
                analytics.onPlayerMessage(
                    "",
                    "Player Alternative language", "Live TV"
                )
                AudioLanguageFragment()
            }
            activity.resources.getString(StringIds.playback_settings_video_title) -> {
                analytics.onPlayerMessage("", "Select Video Quality", "Live TV")
                VideoQualityFragment()
            }
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int {
        return playbackSettingTabs.size
    }
}
