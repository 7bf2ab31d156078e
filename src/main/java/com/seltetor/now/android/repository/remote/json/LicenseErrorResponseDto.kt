/*
 * Maps a licence error body with optional code and message, and collects any other keys in a side
 * map. Its parseError follows the same pattern as the other error DTO. It converts a failed
 * Retrofit response's error body through the shared Jackson Retrofit instance, returns null when
 * there is no body, and returns an empty object when reading fails.
 */
package com.seltetor.now.android.repository.remote.json

import app.network2.NetworkProvider
import okhttp3.ResponseBody
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import retrofit2.Converter
import retrofit2.Response
import java.io.IOException
import timber.log.Timber

@JsonPropertyOrder("code", "message", "status", "timestamp", "detail")
class LicenseErrorResponseDto {

    @JsonProperty("code") val code: String? = null

    @JsonProperty("message") val message: String? = null

    /**
     * Unknown JSON keys land here through the any-setter, so extra fields in the body do not break
     * deserialization.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any> = HashMap()

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any) {
        additionalProperties[name] = value
    }

    @JsonAnyGetter
    fun getAdditionalProperties() = additionalProperties

    companion object {
        /**
         * Returns null only when the response has no error body. An IOException while converting
         * is logged and gives a DTO with null code and message. Other exceptions reach the caller.
         */
        fun parseError(response: Response<*>): LicenseErrorResponseDto? {
            val converter: Converter<ResponseBody?, LicenseErrorResponseDto> =
                NetworkProvider.getJacksonRetrofit().responseBodyConverter(LicenseErrorResponseDto::class.java, arrayOfNulls<Annotation>(0))
            return try {
                if (response.errorBody() != null) converter.convert(response.errorBody()) else null
            } catch (e: IOException) {
                Timber.e(e, "base response conversion failed")
                LicenseErrorResponseDto()
            }
        }
    }

}
