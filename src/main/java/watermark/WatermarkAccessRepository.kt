/*
 * Fetches a watermark access token by reading the session id from AccountService and then calling
 * the remote token service with it. Errors from the whole chain go to ErrorRetryChecker for outer
 * retries.
 */
package watermark

import app.playback3.AccountService
import app.watermark.WatermarkTokenService
import com.seltetor.now.android.pojos.WatermarkAccessToken
import com.seltetor.now.android.repository.remote.WatermarkAccessTokenService
import io.reactivex.SingleSource
import io.reactivex.Single
import retrofit2.HttpException
import retry.ErrorRetryChecker
import io.reactivex.schedulers.Schedulers

internal class WatermarkAccessRepository(
    private val service: WatermarkAccessTokenService,
    private val loginRepository: AccountService
) : WatermarkTokenService {

    override fun fetchWatermarkToken(
        channelTag: String,
        profileId: String
    ): Single<WatermarkAccessToken> {
        // Through defer, each retry from retryWhen reads sessionId again instead of reusing one
        // captured at call time.
        return Single.defer<WatermarkAccessToken> {
            deferAccessToken(
                profileId,
                channelTag
            )
        }.retryWhen(ErrorRetryChecker(loginRepository))
    }

    private fun deferAccessToken(
        profileId: String,
        channelTag: String
    ): SingleSource<WatermarkAccessToken>? {
        // A null sessionId makes this return null. Inner retry: on HTTP errors other than 401,
        // count 1 and 2 retry and count 3 stops, so there are at most three calls.
        return loginRepository.sessionId
            ?.subscribeOn(Schedulers.io())
            ?.flatMap<WatermarkAccessToken> { sessionId ->
                service.getAccessToken(sessionId, profileId, channelTag).retry { count: Int, throwable: Throwable ->
                    throwable is HttpException && throwable.code() != 401 && count < 3
                }.onErrorResumeNext { throwable: Throwable ->
                    Single.error<WatermarkAccessToken>(throwable)
                }
            }
            ?.observeOn(Schedulers.io())
    }
}
