/*
 * Receives the refreshed tokens from the refresh endpoint through the annotated fields and can
 * re-export them as a plain string map.
 */
package com.velraro.android.connectlitecontrols.domain.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenRefreshResponseDto {
    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("idToken")
    private String idToken;

    /**
     * Builds a new map on each call with snake_case keys, e.g. {"accessToken":"a","idToken":"i"}
     * gives {access_token=a, id_token=i}; a token missing from the reply is stored as a null
     * value, which HashMap permits.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("id_token", idToken);
        map.put("access_token", accessToken);
        return map;
    }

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
