package app.bookmark;

import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import io.reactivex.Single;

/**
 * Saves the position reached in a video.
 */
public interface BookmarkSaver {
    Single<BookMarkResponseDto> saveBookmark(String videoId, String genreHeaderValue, long timeStampInSeconds);
}
