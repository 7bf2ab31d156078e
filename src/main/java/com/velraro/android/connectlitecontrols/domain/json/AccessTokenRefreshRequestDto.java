/*
 * Holds the two tokens sent in a refresh request; the constructor fills both, and Jackson writes
 * them from the annotated fields because the accessors are private.
 */
package com.velraro.android.connectlitecontrols.domain.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenRefreshRequestDto {
    @JsonProperty("idToken")
    private String idToken;

    @JsonProperty("accessToken")
    private String accessToken;

    public AccessTokenRefreshRequestDto(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /**
     * These private accessors are reachable only inside this class, so serialization goes through
     * the field annotations instead.
     */
    private String getAccessToken() {
        return accessToken;
    }

    private String getIdToken() {
        return idToken;
    }

    private void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
