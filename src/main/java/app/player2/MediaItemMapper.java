package app.player2;

import androidx.media3.common.k_2;

import com.seltetor.player.dto.PlayerVideoMetaData;

import java.util.List;

import app.playback.PlaybackType;
import kotlin.coroutines.Continuation;

/**
 * Suspend mappers to k_2 items; results arrive through the continuation.
 */
public interface MediaItemMapper {
    Object toMediaItem(String id, PlayerVideoMetaData playerVideoMetaData, PlaybackType playbackType, Continuation<? super k_2> continuation);

    Object toMediaItems(List<PlayerVideoMetaData> list, Continuation<? super List<k_2>> continuation);
}
