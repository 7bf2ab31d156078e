/*
 * Sends and reads playback bookmarks through BookmarkService, taking the auth token, API version
 * and profile id from PlaybackRepository on every call. Saving is fire-and-forget and its result
 * is only logged. Reading returns the service result directly.
 */
package app.player2

import com.seltetor.player.dto.BookMarkDto
import com.seltetor.player.network.BookmarkService
import logging.TimberLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookmarkRepositoryImpl(
    private val playbackRepository: PlaybackRepository,
    private val saveBookmarkService: BookmarkService
) : BookmarkRepository {

    /**
     * Returns as soon as the request is enqueued, and Retrofit runs the callback later, so callers
     * never learn whether the save succeeded.
     */
    override suspend fun saveBookmark(bookMark: BookMarkDto) {
        val token = playbackRepository.getAuthToken()
        saveBookmarkService.saveBookmark(
            token,
            playbackRepository.getPlaybackConfig().apiVersion,
            "S_ID",
            bookMark,
            playbackRepository.getPlaybackConfig().profileId
        ).enqueue(object : Callback<BookMarkDto> {
            override fun onFailure(call: Call<BookMarkDto>, t: Throwable) {
                TimberLogger.debug("Failed save to  bookmarks for genRefId: %s", bookMark.genref)
            }

            override fun onResponse(call: Call<BookMarkDto>, response: Response<BookMarkDto>) {
                // Non-2xx responses arrive here rather than in onFailure, so their status code is
                // logged here.
                if (response.isSuccessful) {
                    TimberLogger.debug("Successfully saved bookmarks for genRefId: %s", bookMark.genref)
                } else {
                    TimberLogger.debug("Failed save to  bookmarks for genRefId: %s, status: %s", bookMark.genref, response.code())
                }
            }
        })
    }

    /**
     * Any exception from the service call is rethrown unchanged, so callers see the same failure
     * as a direct getBookmark call.
     */
    override suspend fun getBookmark(id: String) =
        runCatching {
            saveBookmarkService.getBookmark(
                playbackRepository.getAuthToken(),
                playbackRepository.getPlaybackConfig().apiVersion,
                "S_ID",
                id,
                playbackRepository.getPlaybackConfig().profileId
            )
        }.getOrElse { throw it }
}
