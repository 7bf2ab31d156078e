/*
 * Base reply for VOD authorisation calls, carrying an error code and message plus any unmapped
 * keys in a map. parseError converts a response's error body with the shared Jackson Retrofit
 * converter. The string constants are the known error code values to compare against getCode.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import app.network2.NetworkProvider;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import logging.TimberLogger;

@JsonPropertyOrder({"message", "code"})
public class VodAuthorisationBaseResponseDto  {

    // If conversion throws IOException, the failure is logged and an empty instance is returned,
    // with null code and message. That way a conversion failure does not propagate as an
    // exception.
    public static VodAuthorisationBaseResponseDto parseError(Response<?> response) {
        Retrofit retrofit = NetworkProvider.INSTANCE.getJacksonRetrofit();
        Converter<ResponseBody, VodAuthorisationBaseResponseDto> converter = retrofit.responseBodyConverter(VodAuthorisationBaseResponseDto.class, new Annotation[0]);
        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            TimberLogger.i(e, "base response conversion failed");
            return new VodAuthorisationBaseResponseDto();
        }
    }

    // The code is kept as a String, so compare it to the constants with equals. For example,
    // "-2002" is a non-subscriber.
    @JsonProperty("errorCode")
    private String code;

    @JsonProperty("errorMessage")
    private String message;

    // @JsonIgnore keeps the map from being written under its own name; the any-getter and
    // any-setter move its entries in and out of JSON.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("errorCode")
    public String getCode() {
        return code;
    }

    @JsonProperty("errorMessage")
    public String getMessage() {
        return message;
    }

    @JsonProperty("errorCode")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("errorMessage")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Each constant holds a value of errorCode as text, such as "9" for the device registration
    // limit.
    public static final String ERROR_MISSING_CONNECT_ID = "3";
    public static final String ERROR_BLOCKED_COUNTRY = "2";
    public static final String ERROR_NON_SUBSCRIBER = "-2002";
    public static final String ERROR_SESSION_DEVICE_REGISTERED_TO_ANOTHER_USER = "7";
    public static final String ERROR_REGISTRATION_DEVICE_REGISTERED_TO_ANOTHER_USER = "10";
    public static final String ERROR_DEVICE_REGISTRATION_LIMIT_REACHED = "9";
    public static final String ERROR_DEVICE_DEREGISTRATION_LIMIT_REACHED = "13";
}
