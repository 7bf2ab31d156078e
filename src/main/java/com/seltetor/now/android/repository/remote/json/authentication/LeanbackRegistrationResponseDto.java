/*
 * Reads the reply to a leanback registration request: an id, a user code and an expiry, with the
 * expiry kept as raw text. Unknown keys are ignored.
 */
package com.seltetor.now.android.repository.remote.json.authentication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LeanbackRegistrationResponseDto {

    @JsonProperty("id")
    private String id;

    @JsonProperty("userCode")
    private String userCode;

    @JsonProperty("expiry")
    private String expiry;

    /**
     * The setters are private, so only JSON binding, not other code, fills these values after
     * construction.
     */
    private void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    private void setUserCode(String userCode) {
        this.userCode = userCode;
    }


    public String getExpiry() {
        return expiry;
    }

    public String getUserCode() {
        return userCode;
    }
}
