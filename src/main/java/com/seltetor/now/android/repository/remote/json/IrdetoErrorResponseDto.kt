/*
 * Maps an error response body, with its type, title, status, timestamp and detail, into fields
 * that stay null when absent. Any unknown keys go into a side map. parseError uses the shared
 * Jackson Retrofit instance to convert a failed Retrofit response. It yields null when there is no
 * error body and an empty object when reading fails. The companion also holds error-type
 * identifier constants.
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

@JsonPropertyOrder("type", "title", "status", "timestamp", "detail")
class IrdetoErrorResponseDto {

    /**
     * Every mapped field is nullable and defaults to null, so a body that lacks a key leaves that
     * field null instead of failing.
     */
    @JsonProperty("type") val type: String? = null

    @JsonProperty("title") val errorTitle: String? = null

    @JsonProperty("status") val status: String? = null

    @JsonProperty("timestamp") val timestamp: String? = null

    @JsonProperty("detail") val errorDetail: String? = null

    /**
     * Collects every JSON key that matches no declared property, so unexpected fields are kept
     * instead of breaking deserialization; the any-getter writes them back out on serialization.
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
        const val ERROR_TYPE_PROXIMITY_MODE_ALREADY_IN_USE = "https://app.service.example/errors/proximity/proximity-mode-already-in-use"
        const val ERROR_TYPE_NO_LEANBACK_OUTSIDE_HOME = "https://app.service.example/errors/proximity/no-leanback-outside-home"
        const val ERROR_TYPE_DEVICE_LIMIT_REACHED = "https://app.service.example/errors/device-management/device-limit-reached"
        const val ERROR_TYPE_DEVICE_DE_REGISTRATION_LIMIT_REACHED = "https://app.service.example/errors/device-management/device-de-registration-limit-reached"

        /**
         * Builds a converter from the shared Jackson Retrofit instance, passing no annotations.
         * With no error body it returns null. When reading the body throws an IOException, it logs
         * the error and returns an empty DTO whose fields are all null, so a null result means "no
         * body" and an empty object means "unreadable body". Exceptions other than IOException are
         * not caught and reach the caller.
         */
        fun parseError(response: Response<*>): IrdetoErrorResponseDto? {
            val converter: Converter<ResponseBody?, IrdetoErrorResponseDto> =
                    NetworkProvider.getJacksonRetrofit().responseBodyConverter(IrdetoErrorResponseDto::class.java, arrayOfNulls<Annotation>(0))
            return try {
                if (response.errorBody() != null) converter.convert(response.errorBody()) else null
            } catch (e: IOException) {
                Timber.e(e, "base response conversion failed")
                IrdetoErrorResponseDto()
            }
        }
    }

}
