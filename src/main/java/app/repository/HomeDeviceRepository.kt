/*
 * Loads the home device details by reading the session id from the account service and passing it
 * to the REST service. The request is deferred, so each retry rebuilds it and reads the session id
 * again.
 */
package app.repository

import app.playback3.AccountService
import com.seltetor.now.android.pojos.HomeDevice
import com.seltetor.now.android.repository.remote.HomeDevicesRestService
import retry.HttpRetryFunction
import rx.Single
import interop.RxInterop
import io.reactivex.schedulers.Schedulers

internal class HomeDeviceRepository(
    private val homeDevicesRestService: HomeDevicesRestService,
    private val loginRepository: AccountService
) : app.playback3.HomeDeviceRepository {

    override fun getHomeDevice(): Single<HomeDevice> {
        // retryWhen resubscribes to the deferred Single, so each attempt calls loadHomeDevice
        // anew.
        return Single.defer<HomeDevice> { loadHomeDevice() }.retryWhen(HttpRetryFunction(loginRepository))
    }


    private fun loadHomeDevice(): Single<HomeDevice> {
        // Converts the session id source, read on the io scheduler, into an RxJava 1 Single for
        // chaining.
        return RxInterop.toV1Single(
                loginRepository.sessionId.subscribeOn(Schedulers.io())
        ).flatMap<HomeDevice> { sessionId ->
            homeDevicesRestService.getHomeDeviceDetails(sessionId!!)
                    .flatMap<HomeDevice> { result -> Single.just(result) }
        }
    }
}
