/*
 * Suspend contract that resolves media3 MediaItem values into media source states. A single item
 * is resolved either as media or as playback, and a whole playlist is resolved alongside its
 * metadata list. Every result arrives through the continuation.
 */
package app.player2;

import androidx.media3.common.MediaItem;

import com.seltetor.player.dto.PlayerVideoMetaData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import ui.player.state.MediaSourceListState;
import ui.player.state.MediaSourceState;

public interface MediaResolver {
    Object resolveMedia(MediaItem mediaItem, Continuation<? super MediaSourceState> continuation);

    Object resolvePlayback(MediaItem mediaItem, Continuation<? super MediaSourceState> continuation);

    /**
     * The Function0 callback is handed to the implementation together with both lists.
     */
    Object resolvePlaylist(List<MediaItem> mediaItems, List<PlayerVideoMetaData> metaDataList, Function0<Unit> callback, Continuation<? super MediaSourceListState> continuation);
}
