/*
 * Supplies video quality choices from PlayerConfig and persists a chosen quality. getCurrentTrack
 * and getQuality only read from the config. toTrack serializes the chosen VideoQualityDto with
 * Gson into the store's shared preferences and reports it as Selected.
 */
package player.tracks

import calnenor.DrmSessionStore
import app.player2.PlayerConfig
import com.seltetor.player.dto.VideoQualityDto
import com.google.gson.Gson
import player.state.VideoQualityResult
import timber.log.Timber

class VideoQualityRepository(
    private val playbackRepository: PlayerConfig,
    private val localDataSource: DrmSessionStore
) : VideoQualitySelector {
    override fun getCurrentTrack(): VideoQualityResult {
        val videoQualities = playbackRepository.getVideoQualities()
        return VideoQualityResult.Loaded(videoQualities)
    }

    override fun getQuality(): VideoQualityDto? {
        return playbackRepository.getDefaultVideoQuality()
    }

    override fun toTrack(videoQualityDto: VideoQualityDto): VideoQualityResult {
        val editor = localDataSource.sharedPreferences.edit()
        val json = Gson().toJson(videoQualityDto).toString()


        // apply() writes asynchronously, so the Selected result can return before the value
        // reaches disk. Later saves overwrite this single key.
        editor.putString(
            VIDEO_QUALITY_SAVED_PREF_NAME,
            json
        ).apply()
        Timber.i("Returning post saved local session")
        return VideoQualityResult.Selected(videoQualityDto)
    }

    companion object {
        private const val VIDEO_QUALITY_SAVED_PREF_NAME = "SELECTED_VIDEO_QUALITY_PREF"
    }
}
