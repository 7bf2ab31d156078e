/*
 * Contract for turning player video metadata into media3 MediaItem values, one at a time or as a
 * list.
 */
package app.player2;

import androidx.media3.common.MediaItem;

import com.seltetor.player.dto.PlayerVideoMetaData;

import java.util.List;

import app.playback.PlaybackType;
import kotlin.coroutines.Continuation;

/**
 * Suspend mappers to MediaItem items; results arrive through the continuation.
 */
public interface MediaItemMapper {
    /**
     * Unlike the list form, the single form also takes an id and a playback type.
     */
    Object toMediaItem(String id, PlayerVideoMetaData playerVideoMetaData, PlaybackType playbackType, Continuation<? super MediaItem> continuation);

    Object toMediaItems(List<PlayerVideoMetaData> list, Continuation<? super List<MediaItem>> continuation);
}
