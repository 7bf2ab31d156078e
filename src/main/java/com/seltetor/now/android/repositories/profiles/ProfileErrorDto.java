/*
 * Jackson-read error body holding a reason text and an error code kept as a string; either stays
 * null when the server omits it.
 */
package com.seltetor.now.android.repositories.profiles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ProfileErrorDto {

    @JsonProperty("reason")
    private String reason;

    @JsonProperty("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }
}
