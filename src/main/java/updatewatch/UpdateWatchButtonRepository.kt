/*
 * Fetches the update-watch-button model for a content type and id, which needs a session id and a
 * stored channel id. The request is built lazily on each subscription through defer, so each retry
 * allowed by ErrorRetryChecker repeats the session lookup and the channel read.
 */
package updatewatch

import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonModel
import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonService
import io.reactivex.Single
import app.playback3.AccountService
import app.network2.NetworkProvider
import retry.ErrorRetryChecker
import io.reactivex.schedulers.Schedulers

class UpdateWatchButtonRepository(private val loginRepository: AccountService,
                                  val updateWatchButtonService: UpdateWatchButtonService
) : UpdateWatchButtonSource {
    override fun fetchUpdateWatchButton(type: String, id: String): Single<UpdateWatchButtonModel> {
        // defer makes resubscription rebuild the chain; a null from fetchWhenLoggedIn becomes an
        // error that RxJava reports to the retry checker.
        return Single.defer { fetchWhenLoggedIn(type, id) }
                .retryWhen(ErrorRetryChecker(loginRepository))
    }

    /**
     * Returns null when getSessionId returns null, because of the safe calls.
     */
    private fun fetchWhenLoggedIn(type: String, id: String): Single<UpdateWatchButtonModel>? {
        // The session lookup is subscribed on io and results are also observed on io, so callers
        // switch threads themselves.
        return loginRepository.getSessionId()
                ?.subscribeOn(Schedulers.io())
                ?.flatMap { sessionId ->
                    val channelId = NetworkProvider.getSettingsStore().getChannelId()
                    // Without a channel id no request is sent and this block yields an error instead.
                    channelId?.let {
                        // The channel id is read at the moment the session id arrives, not when
                        // the repository is created.
                        updateWatchButtonService.fetchContinueWatchingInfo(sessionId, channelId, type, id)
                    } ?: Single.error<UpdateWatchButtonModel>(IllegalStateException("No channel id is set"))

                }
                ?.observeOn(Schedulers.io())
    }
}
