/*
 * Built by the caller through its setters and serialized by Jackson under the keys on the fields;
 * the getters have no annotations, so Jackson matches them to the fields by their bean names.
 */
package com.seltetor.now.android.repository.remote.json.authentication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registers a lean-back device: its id, the app version and the user agent. Null fields are left
 * out of the body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LeanbackRegistrationRequestDto {

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("appVersion")
    private String appVersion;

    @JsonProperty("userAgent")
    private String userAgent;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The setters run no checks, so an empty string, unlike null, is still written into the body.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
