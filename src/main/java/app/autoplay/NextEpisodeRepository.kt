/*
 * Fetches the next autoplay episode for an id by getting a session id from the account service,
 * reading the stored session token, and passing both with the id to the next-episode service on
 * the io scheduler. Failed attempts are retried as decided by an ErrorRetryChecker built on the
 * account service.
 */
package app.autoplay

import app.playback3.AccountService
import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel
import com.seltetor.now.android.repositories.autoplay.nextepisode.AutoPlayNextEpisodeService
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkProvider
import retry.ErrorRetryChecker

class NextEpisodeRepository(
    private val loginRepository: AccountService,
    val autoPlayNextEpisodeService: AutoPlayNextEpisodeService
) :
    AutoPlayNextEpisodeRepository {

    override fun fetchNextEpisode(id: String): Single<AutoPlayNextEpisodeModel> {
        // Because of defer, each subscription and each retry calls fetchNextEpisodeOnce again, so
        // the session id and token are read anew.
        return Single.defer { fetchNextEpisodeOnce(id) }
            .retryWhen(ErrorRetryChecker(this.loginRepository))
    }

    private fun fetchNextEpisodeOnce(id: String): SingleSource<out AutoPlayNextEpisodeModel>? {
        val nextEpisodeInfo:

     Single<out AutoPlayNextEpisodeModel>? = loginRepository.getSessionId()
            ?.subscribeOn(Schedulers.io())
            ?.flatMap({
                // The token is read only after the session id arrives; a missing token becomes an
                // IllegalStateException error that goes to the retry checker.
                val token = NetworkProvider.getSettingsStore().getSessionToken()
                token?.let { sessionToken ->
                    autoPlayNextEpisodeService.getNextAutoPlayVideoInfo(
                        it,
                        sessionToken, id
                    )
                } ?: Single.error(IllegalStateException("No session token is stored"))
            })

      // Subscribers receive the model on an io thread, not on the thread that subscribed.
      return  nextEpisodeInfo?.observeOn(Schedulers.io())
    }
}
