package updatewatch

import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonModel
import com.seltetor.now.android.repositories.updatewatchbuttoninfo.UpdateWatchButtonService
import io.reactivex.z_2
import app.playback3.AccountService
import app.network2.NetworkProvider
import retry.ErrorRetryChecker
import y00.a_2

class UpdateWatchButtonRepository(private val loginRepository: AccountService,
                                  val updateWatchButtonService: UpdateWatchButtonService
) : UpdateWatchButtonSource {
    override fun fetchUpdateWatchButton(type: String, id: String): z_2<UpdateWatchButtonModel> {
        // The lookups run inside the lambda, so the session and channel id are read only when it
        // is invoked.
        return z_2.g { fetchWhenLoggedIn(type, id) }
                .D(ErrorRetryChecker(loginRepository))
    }

    private fun fetchWhenLoggedIn(type: String, id: String): z_2<UpdateWatchButtonModel>? {
        // A null session id makes the whole chain null, so no service call is made.
        return loginRepository.getSessionId()
                ?.H(a_2.c())
                ?.p { sessionId ->
                    val channelId = NetworkProvider.getSettingsStore().getChannelId()
                    // Without a channel id no request is sent and this block yields null instead.
                    channelId?.let {
                        updateWatchButtonService.fetchContinueWatchingInfo(sessionId, channelId, type, id)
                    }

                }
                ?.z(a_2.c())
    }
}
