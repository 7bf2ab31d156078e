package watermark

import app.playback3.LoginRepository
import app.watermark.WatermarkTokenService
import com.seltetor.now.android.pojos.WatermarkAccessToken
import com.seltetor.now.android.repository.remote.WatermarkAccessTokenService
import io.reactivex.d0_2
import io.reactivex.z_2
import retrofit2.HttpException
import retry.ErrorRetryChecker
import scheduling.Schedulers2

internal class WatermarkAccessRepository(
    private val service: WatermarkAccessTokenService,
    private val loginRepository: LoginRepository
) : WatermarkTokenService {

    override fun fetchWatermarkToken(
        channelTag: String,
        profileId: String
    ): z_2<WatermarkAccessToken> {
        return z_2.g<WatermarkAccessToken> {
            // Arguments go as profileId, then channelTag, which is the reverse of
            // fetchWatermarkToken's parameter order.
            deferAccessToken(
                profileId,
                channelTag
            )
        }.D(ErrorRetryChecker(loginRepository))
    }

    private fun deferAccessToken(
        profileId: String,
        channelTag: String
    ): d0_2<WatermarkAccessToken>? {
        // Returns null when loginRepository.sessionId is null. The (count, throwable) predicate
        // below is true only for HTTP errors other than 401 while count is under 3.
        return loginRepository.sessionId
            ?.H(Schedulers2.background())
            ?.p<WatermarkAccessToken> { sessionId ->
                service.getAccessToken(sessionId, profileId, channelTag).C { count: Int, throwable: Throwable ->
                    throwable is HttpException && throwable.code() != 401 && count < 3
                }.A { throwable ->
                    z_2.m<WatermarkAccessToken>(throwable)
                }
            }
            ?.z(Schedulers2.background())
    }
}
