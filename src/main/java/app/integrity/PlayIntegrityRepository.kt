/*
 * Implements IntegrityApi by forwarding nonce requests and token submissions to
 * PlayIntegrityService, returning its Retrofit responses unchanged.
 */
package app.integrity

import com.seltetor.now.deviceinfo.data.api.PlayIntegrityService
import retrofit2.Response

class PlayIntegrityRepository(private val playIntegrityService: PlayIntegrityService) : IntegrityApi {

    /**
     * Nothing is caught here, so callers must check the Response and handle any thrown errors.
     */
    override suspend fun getIntegrityNonce(projectId: String): Response<String> {
        return playIntegrityService.getIntegrityNonce(projectId)
    }

    override suspend fun sendIntegrityToken(playIntegrityToken: String, nonce: String): Response<Boolean> {
        return playIntegrityService.sendIntegrityToken(playIntegrityToken, nonce)
    }

}
