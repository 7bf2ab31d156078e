/*
 * Fetches one bookmark for a content reference from a remote REST service and turns the HTTP
 * response into a BookMark. fetchMetadata moves the work onto the injected dispatcher.
 * getRemoteBookmark then gathers the session id, API version and user name, and calls the service.
 * The nested mapper returns a parsed bookmark, a fresh one when a 404 carries a parseable error
 * body, or throws for every other response.
 */
package app.playback3

import app.content.BookMark
import app.network2.NetworkProvider
import com.seltetor.now.android.repository.remote.NewBookmarkRestService
import com.seltetor.now.android.repository.remote.json.BookMarkErrorResponseDto
import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Function
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import timber.log.Timber

class BookmarkRepositoryImpl(private val newBookmarkService: NewBookmarkRestService,
                             private val loginRepository: AccountService,
                             private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
)
    : MetadataApi {
    override suspend fun fetchMetadata(
        profileId: String,
        genRef: String,
    ): BookMark {
        // Because of this switch, the blocking session-id read and the service call below run on
        // ioDispatcher rather than on the caller's thread.
        return withContext(ioDispatcher) {
            return@withContext getRemoteBookmark(genRef, profileId)
        }
    }

    private suspend fun getRemoteBookmark(
        genRef: String,
        profileId: String,
    ): BookMark {
        // blockingGet waits on the current thread and rethrows any error from the session lookup,
        // so a failed lookup ends the fetch before any request is sent.
        val sessionId = loginRepository.getSessionId().blockingGet()
        val apiVersion = NetworkProvider.getSettingsStore().getApiVersion()
        // The user id (the subscriber id) is read from the login repository on every access.
        val userId = userId
        val bookmarkResponse =
            newBookmarkService.newGetBookmark(
                sessionId,
                apiVersion,
                "S_ID",
                genRef,
                userId
            )
        // A new mapper is built for each call because it carries genRef and profileId, which it
        // uses for logging and for the empty bookmark.
        return BookmarkResponseMapper(genRef, profileId).apply(bookmarkResponse)
    }

    private val userId: String
        get() {
            return loginRepository.getUserName()
        }


    private class BookmarkResponseMapper(
        private val genRef: String,
        private val profileId: String
    ) : Function<Response<BookMarkResponseDto?>, BookMark?> {
        override fun apply(response: Response<BookMarkResponseDto?>): BookMark {
            if (response.isSuccessful && response.body() != null) {
                val bookMark: BookMark = BookMark.fromResponse(response.body())
                // The mapped bookmark's videoId is overwritten with profileId.
                bookMark.videoId = profileId
                return bookMark
            } else if (response.code() == 404) {
                try {
                    // A 404 is treated as "no bookmark yet" only when its error body parses to a
                    // non-null value. In that case an empty bookmark keyed by profileId and genRef
                    // is returned instead of an error.
                    if (BookMarkErrorResponseDto.parseError(response) != null) {
                        Timber.d("BOOKMARK  [genRef: %s ] NOT FOUND IN REMOTE", genRef)
                        return BookMark.create(profileId, genRef)
                    }
                } catch (e: IOException) {
                    Timber.w(e, "BOOKMARK [genRef: %s ] FAILED IN REMOTE", genRef)
                    // Exceptions.propagate wraps the checked IOException in an unchecked one so it
                    // can leave apply.
                    throw Exceptions.propagate(e)
                }
            }
            // Reached for any other status, for a successful response without a body, or for a 404
            // whose error body parses to null.
            Timber.d("BOOKMARK [genRef: %s] FAILED IN REMOTE %s", genRef, response.errorBody())
            throw Exceptions.propagate(Exception("" + response.errorBody()))
        }
    }

}
