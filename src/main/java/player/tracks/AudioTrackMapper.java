package player.tracks;

import androidx.media3.common.Tracks;

import com.seltetor.player.dto.AudioLanguageDto;

import player.state.AudioLanguageState;

/**
 * Builds AudioLanguageState from either a Tracks or an AudioLanguageDto.
 */
public interface AudioTrackMapper {
    AudioLanguageState toAudioTrackFromFormat(Tracks source);

    AudioLanguageState toAudioTrack(AudioLanguageDto dto);
}
