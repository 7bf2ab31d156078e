package app.repository

import app.playback3.AccountService
import app.playback3.PHomeDeviceRepository
import com.seltetor.now.android.pojos.HomeDevice
import com.seltetor.now.android.repository.remote.HomeDevicesRestService
import retry.HttpRetryFunction
import rx.Single
import y00.a_2

internal class HomeDeviceRepository(
    private val homeDevicesRestService: HomeDevicesRestService,
    private val loginRepository: AccountService
) : PHomeDeviceRepository {

    /**
     * Defer builds a new request for each retry, so the session id is read again after a refresh.
     */
    override fun getHomeDevice(): Single<HomeDevice> {
        return Single.defer<HomeDevice> { loadHomeDevice() }.retryWhen(HttpRetryFunction(loginRepository))
    }


    private fun loadHomeDevice(): Single<HomeDevice> {
        return tz.a_2.a(
                loginRepository.sessionId.H(a_2.c())
        ).flatMap<HomeDevice> { sessionId ->
            homeDevicesRestService.getHomeDeviceDetails(sessionId!!)
                    .flatMap<HomeDevice> { result -> Single.just(result) }
        }
    }
}
