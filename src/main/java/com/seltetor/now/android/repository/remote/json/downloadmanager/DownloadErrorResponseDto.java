/*
 * Describes a download service error as an int code and a reason. parseError reads one from a
 * Retrofit error body through the shared Jackson converter. toResponse goes the other way and
 * turns an instance into a JSON ResponseBody.
 */
package com.seltetor.now.android.repository.remote.json.downloadmanager;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;

import app.network2.NetworkProvider;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadErrorResponseDto {
    @JsonProperty("errorCode")
    private int errorCode;

    @JsonProperty("reason")

    private String reason;

    /**
     * If conversion throws IOException, this returns an empty instance with errorCode 0 and a null
     * reason instead of throwing.
     */
    public static DownloadErrorResponseDto parseError(Response<?> response) {
        Retrofit retrofit = NetworkProvider.INSTANCE.getJacksonRetrofit();
        Converter<ResponseBody, DownloadErrorResponseDto> converter = retrofit.responseBodyConverter(DownloadErrorResponseDto.class, new Annotation[0]);
        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            return new DownloadErrorResponseDto();
        }
    }

    // Serializes this error as a JSON response body
    public ResponseBody toResponse() throws JsonProcessingException {
        // This uses a fresh ObjectMapper, not the Retrofit one, so only the class's own
        // annotations shape the output. For example, (1101, null) serialises to
        // {"errorCode":1101}, since NON_NULL drops the null reason and the int is always written.
        ObjectMapper objectMapper = new ObjectMapper();
        String errorResponseBody = objectMapper.writeValueAsString(this);

        // The body is tagged application/json so a converter that reads this body treats it as
        // JSON.
        return ResponseBody.create(MediaType.get("application/json"), errorResponseBody);
    }

    /**
     * Jackson uses this constructor, and parseError's fallback uses it too, leaving errorCode at
     * 0.
     */
    public DownloadErrorResponseDto() {
    }

    public DownloadErrorResponseDto(int errorCode, String reason) {
        this.errorCode = errorCode;
        this.reason = reason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }

}
