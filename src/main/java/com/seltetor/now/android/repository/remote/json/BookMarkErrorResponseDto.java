/*
 * Holds the error code and reason from a failed bookmark call, and parseError builds one from a
 * Retrofit response's error body. It uses the converter of the shared Jackson-backed Retrofit
 * instance, so the JSON keys errorCode and reason map straight onto the public fields.
 */
package com.seltetor.now.android.repository.remote.json;

import app.network2.NetworkProvider;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookMarkErrorResponseDto {

    @JsonProperty("errorCode")
    public int errorCode;

    @JsonProperty("reason")

    public String reason;

    public static BookMarkErrorResponseDto parseError(Response<?> response) throws IOException {
            ResponseBody errorBody = response.errorBody();
            // When the response has no error body, the method returns null rather than an empty
            // object, so callers must null-check; a body that cannot be converted throws
            // IOException to the caller.
            if (errorBody == null) return null;

            Retrofit retrofit = NetworkProvider.INSTANCE.getJacksonRetrofit();
            // The empty annotation array asks Retrofit for the converter of the plain class, with
            // no qualifying annotations.
            Converter<ResponseBody, BookMarkErrorResponseDto> converter = retrofit.responseBodyConverter(BookMarkErrorResponseDto.class, new Annotation[0]);

            return converter.convert(errorBody);
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
