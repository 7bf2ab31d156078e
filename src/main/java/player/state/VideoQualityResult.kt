package player.state

import com.seltetor.player.dto.VideoQualityDto

/**
 * Video qualities offered to the user: Loading until read, Loaded with the configured list,
 * Selected with the quality chosen for playback.
 */
sealed class VideoQualityResult {
    object Loading : VideoQualityResult()

    data class Loaded(val videoQualities: List<VideoQualityDto>) : VideoQualityResult()

    data class Selected(val quality: VideoQualityDto) : VideoQualityResult()
}
