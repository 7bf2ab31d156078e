/*
 * Turns the JSON error body of a failed Retrofit response into a single message field, using the
 * Jackson-backed Retrofit instance from NetworkProvider.
 */
package com.seltetor.now.android.pojos.rest

import app.network2.NetworkProvider
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.IOException
import retrofit2.Response

@JsonIgnoreProperties(ignoreUnknown = true)
data class LeanbackVerificationErrorResponseDto(
    @JsonProperty("message") val message: String
) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun parseError(response: Response<*>): LeanbackVerificationErrorResponseDto? {
            val errorBody = response.errorBody()
            // Returns null when the response has no error body; otherwise the body goes through
            // Retrofit's Jackson converter, and conversion errors propagate to the caller.
            return errorBody?.let {
                NetworkProvider.getJacksonRetrofit()
                    .responseBodyConverter<LeanbackVerificationErrorResponseDto>(
                        LeanbackVerificationErrorResponseDto::class.java,
                        arrayOfNulls<Annotation>(0)
                    )
                    .convert(it)
            }
        }
    }
}
