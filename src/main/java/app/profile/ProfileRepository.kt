package app.profile

import retrofit2.Response

/**
 * Play Integrity round trip: fetches a nonce for the device, then sends back the token made from
 * it.
 */
interface ProfileRepository {
    suspend fun getIntegrityNonce(id: String): Response<String>

    suspend fun sendIntegrityToken(nonce: String, id: String): Response<Boolean>
}
