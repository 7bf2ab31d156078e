package player.tracks;

import androidx.media3.common.w_2;

import com.seltetor.player.dto.AudioLanguageDto;

import trackstate.AudioLanguageState;

/**
 * Builds AudioLanguageState from either a w_2 format or an AudioLanguageDto.
 */
public interface AudioTrackMapper {
    AudioLanguageState toAudioTrackFromFormat(w_2 source);

    AudioLanguageState toAudioTrack(AudioLanguageDto dto);
}
