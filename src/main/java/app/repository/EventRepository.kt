/*
 * Fetches a catalogue event by id. It first reads the session id from the account service, then
 * calls the REST service with that id, the API version and the stored session token.
 */
package app.repository

import app.network2.NetworkProvider
import app.playback3.AccountService
import com.seltetor.now.android.pojos.rest.epg.EventDto
import com.seltetor.now.android.repository.remote.CatalogueRestService
import retry.HttpRetryFunction
import rx.Single
import interop.RxInterop
import io.reactivex.schedulers.Schedulers

class EventRepository(
    private val catalogueRestService: CatalogueRestService,
    private val loginRepository: AccountService
) : app.playback3.EventRepository {

    override fun getEvent(eventId: String?): Single<EventDto> {
        // defer makes every resubscription by retryWhen run loadEvent again, so each retry
        // re-reads the session id.
        return Single.defer<EventDto> { loadEvent(eventId) }.retryWhen(HttpRetryFunction(loginRepository))
    }

    private fun loadEvent(eventId: String?): Single<EventDto> {
        // Converts the RxJava 2 session id source, read on the io scheduler, into an RxJava 1
        // Single so it can chain with the REST call.
        return RxInterop.toV1Single(
                loginRepository.sessionId.subscribeOn(Schedulers.io())
        ).flatMap<EventDto> { sessionId ->
            catalogueRestService.getEventById(sessionId!!, NetworkProvider.getSettingsStore().getApiVersion(), eventId, readSessionToken())
                    .flatMap<EventDto> { result -> Single.just(result) }
        }
    }

    private fun readSessionToken(): String? {
        return NetworkProvider.getSettingsStore().getSessionToken()
    }
}
