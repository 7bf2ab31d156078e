/*
 * Suspend-style storage for playback bookmarks: it saves one, or looks one up by box id, with the
 * result delivered through the continuation.
 */
package app.player2;

import com.seltetor.player.dto.BookMarkDto;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BookmarkRepository {
    Object saveBookmark(BookMarkDto bookmark, Continuation<? super Unit> continuation);

    Object getBookmark(String boxId, Continuation<? super BookMarkDto> continuation);
}
