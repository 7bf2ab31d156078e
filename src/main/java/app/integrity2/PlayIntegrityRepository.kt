/*
 * Forwards integrity nonce requests and integrity token submissions unchanged to the injected
 * IntegrityApi, returning its Retrofit Response objects so callers inspect status and body
 * themselves.
 */
package app.integrity2

import app.integrity.IntegrityApi
import app.profile.ProfileRepository
import retrofit2.Response

/**
 * Implementation of [ProfileRepository].
 *
 */
class PlayIntegrityRepository(
    private val playIntegrityDataSource: IntegrityApi
) : ProfileRepository {

    override suspend fun getIntegrityNonce(id: String): Response<String> =
        playIntegrityDataSource.getIntegrityNonce(id)

    override suspend fun sendIntegrityToken(
        nonce: String,
        id: String
    ): Response<Boolean> = playIntegrityDataSource.sendIntegrityToken(nonce, id)
}
