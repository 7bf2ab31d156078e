/*
 * Reports the chosen video quality and converts a quality DTO into a track result.
 */
package player.tracks;

import com.seltetor.player.dto.VideoQualityDto;

import player.state.VideoQualityResult;

public interface VideoQualitySelector {
    VideoQualityDto getQuality();

    VideoQualityResult toTrack(VideoQualityDto videoQualityDto);

    VideoQualityResult getCurrentTrack();
}
