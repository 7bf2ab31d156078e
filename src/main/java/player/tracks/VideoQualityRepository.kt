package player.tracks

import calnenor.DrmSessionStore
import app.player2.PlaybackRepository
import com.seltetor.player.dto.VideoQualityDto
import fu.e_2
import player.state.VideoQualityResult
import w60.a_2

class VideoQualityRepository(
    private val playbackRepository: PlaybackRepository,
    private val localDataSource: DrmSessionStore
) : VideoQualitySelector {
    override fun getCurrentTrack(): VideoQualityResult {
        val videoQualities = playbackRepository.getVideoQualities2()
        return VideoQualityResult.Loaded(videoQualities)
    }

    override fun getQuality(): VideoQualityDto? {
        return playbackRepository.getDefaultVideoQuality()
    }

    /**
     * The chosen quality is stored as JSON under one fixed key, replacing any earlier choice.
     * apply() writes asynchronously, so this returns before the write reaches disk.
     */
    override fun toTrack(videoQualityDto: VideoQualityDto): VideoQualityResult {
        val editor = localDataSource.getPreferences().edit()
        val json = e_2().u(videoQualityDto).toString()


        editor.putString(
            VIDEO_QUALITY_SAVED_PREF_NAME,
            json
        ).apply()
        a_2.a.k("Returning post saved local session")
        return VideoQualityResult.Selected(videoQualityDto)
    }

    companion object {
        private const val VIDEO_QUALITY_SAVED_PREF_NAME = "SELECTED_VIDEO_QUALITY_PREF"
    }
}
