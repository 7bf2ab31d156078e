/*
 * Carries a username, password, device type, lifetime in seconds and client IP as a JSON request
 * body, and can merge extra ad-hoc fields in through a side map. The constructor sets the five
 * named fields, and setters can change them afterwards. setAdditionalProperty adds entries that
 * Jackson flattens into the same JSON object as the named fields.
 */
package com.velraro.android.connectlitecontrols.domain.json;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops null string fields from the output, and the property order fixes the sequence in
 * which the listed keys are written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "username",
        "password",
        "ttlsec",
        "clientIp",
        "deviceType"
})
public class ConfirmCredentialsRequest {

    @JsonProperty("username")
    private String username;
    @JsonProperty("password")
    private String password;
    @JsonProperty("deviceType")
    private String deviceType;
    // A primitive long can never be null, so NON_NULL never removes it and this key is always
    // written.
    @JsonProperty("ttlsec")
    private long ttlsec;
    @JsonProperty("clientIp")
    private String clientIp;
    // Excluded as a property in its own right; its entries are written as top-level keys by the
    // any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ConfirmCredentialsRequest(String username, String password, String deviceType, long ttlsec, String clientIp) {
        this.username = username;
        this.password = password;
        this.deviceType = deviceType;
        this.ttlsec = ttlsec;
        this.clientIp = clientIp;
    }

    /**
     *
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so entries a caller puts into it are serialized together with this
        // object.
        return this.additionalProperties;
    }

    /**
     *
     * @return
     *     The clientIp
     */
    @JsonProperty("clientIp")
    public String getClientIp() {
        return clientIp;
    }

    /**
     *
     * @return
     *     The deviceType
     */
    @JsonProperty("deviceType")
    public String getDeviceType() {
        return deviceType;
    }

    /**
     *
     * @return
     *     The password
     */
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    /**
     *
     * @return
     *     The ttlsec
     */
    @JsonProperty("ttlsec")
    public long getTtlsec() {
        return ttlsec;
    }

    /**
     *
     * @return
     *     The username
     */
    @JsonProperty("username")
    public String getUsername() {
        return username;
    }

    // Stores one extra key; when reading, Jackson also sends here any JSON key that matches no
    // named field, and a repeated name replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param clientIp
     *     The clientIp
     */
    @JsonProperty("clientIp")
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     *
     * @param deviceType
     *     The deviceType
     */
    @JsonProperty("deviceType")
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     *
     * @param password
     *     The password
     */
    @JsonProperty("password")
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     *
     * @param ttlsec
     *     The ttlsec
     */
    @JsonProperty("ttlsec")
    public void setTtlsec(long ttlsec) {
        this.ttlsec = ttlsec;
    }

    /**
     *
     * @param username
     *     The username
     */
    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

}
