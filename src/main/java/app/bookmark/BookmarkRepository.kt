/*
 * Saves a playback bookmark to the server and announces it in the app. saveBookmark builds the
 * request body, gets a session id from the account service, and sends the save on the IO
 * scheduler. HTTP failures other than 401 are retried inside the chain, and ErrorRetryChecker then
 * decides whether to retry the whole deferred chain. Each time the inner save chain ends, whether
 * it succeeds or fails, logBookmark posts a BookMark event on the shared EventBus.
 */
package app.bookmark

import app.content.BookMark
import app.events.EventBus
import app.network2.NetworkProvider
import app.playback3.AccountService
import app.rx.ResultHolder
import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto
import com.seltetor.now.android.repository.reporting.savebookmarknewrepository.SaveBookmarkServiceNew
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retry.ErrorRetryChecker
import java.util.concurrent.TimeUnit

class BookmarkRepository(
    private var loginRepository: AccountService,
    private var saveBookmarkService: SaveBookmarkServiceNew
) : BookmarkSaver {
    /**
     * Single.defer fetches the session id again on every subscription, including each
     * resubscription that retryWhen triggers. The settings store and request body are created once
     * per call and reused across those attempts.
     */
    override fun saveBookmark(videoId: String?, genreHeaderValue: String?, timeStampInSeconds: Long): Single<BookMarkResponseDto?> {
        val config = NetworkProvider.getSettingsStore()
        val bookMarkResponseDto = BookMarkResponseDto()
        bookMarkResponseDto.setTimeInSeconds(timeStampInSeconds)
        bookMarkResponseDto.setGenref(genreHeaderValue)
        return Single.defer<BookMarkResponseDto?> {
            this.loginRepository.getSessionId()
                ?.subscribeOn(Schedulers.io())
                ?.flatMap<BookMarkResponseDto?> { sessionId: String ->
                    saveBookmarkService.saveBookmark(
                        sessionId,
                        config.getApiVersion(),
                        "S_ID",
                        bookMarkResponseDto,
                        config.getProfileId()
                    )
                        // Retry HTTP failures other than 401 up to three times
                        .retry { counter: Int, error: Throwable ->
                            counter < 3 && (error is HttpException) && error.code() != 401
                        }
                        .onErrorResumeNext(
                            Function<Throwable, Single<BookMarkResponseDto?>> { error: Throwable ->
                                Single.error(
                                    error
                                )
                            })
                        .doFinally { logBookmark(videoId, genreHeaderValue, timeStampInSeconds) }
                }
                ?.observeOn(Schedulers.io())
        }.retryWhen(ErrorRetryChecker(this.loginRepository))
    }

    /**
     * Runs from doFinally, so it also posts when the save fails. With outer retries it posts once
     * per attempt, not once per call.
     */
    private fun logBookmark(
        videoId: String?,
        genreHeaderValue: String?,
        timeStampInSeconds: Long
    ) {
        // Converting seconds to seconds leaves the timestamp unchanged, so 90 stays 90.
        EventBus.getInstance().post(
            ResultHolder(
                BookMark(
                    videoId,
                    genreHeaderValue,
                    TimeUnit.SECONDS.convert(timeStampInSeconds, TimeUnit.SECONDS)
                )
            )
        )
    }

    companion object
}
