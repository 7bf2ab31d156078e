/*
 * Maps a session info reply of identifiers, a status string and two expiry values, all kept as raw
 * strings with no parsing. Jackson creates it with the default constructor and fills it through
 * the annotated setters. Any key not listed is stored in a side map by the any-setter, and the
 * any-getter writes those entries back out as top-level keys if the object is serialized.
 */
package com.velraro.android.connectlitecontrols.domain.json;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no ignore-unknown setting, yet unknown keys still do not make reading fail, because the
 * any-setter absorbs them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "base36Id",
        "connectId",
        "expires",
        "expires8601",
        "sessionId",
        "status"
})
public class ConnectUserInfoResponse {
    @JsonProperty("base36Id")
    private String base36Id;
    @JsonProperty("connectId")
    private String connectId;
    // Kept as text; nothing here converts it into a time value.
    @JsonProperty("expires")
    private String expires;
    // Stored verbatim and separately from expires; the two values are never compared or reconciled
    // here.
    @JsonProperty("expires8601")
    private String expires8601;
    @JsonProperty("sessionId")
    private String sessionId;
    // A free-form string; no set of allowed values is enforced.
    @JsonProperty("status")
    private String status;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // The same live map that setAdditionalProperty fills, so reading an instance and then
        // writing it keeps its unknown keys.
        return this.additionalProperties;
    }

    /**
     *
     * @return
     *     The base36Id
     */
    @JsonProperty("base36Id")
    public String getBase36Id() {
        return base36Id;
    }

    /**
     *
     * @return
     *     The connectId
     */
    @JsonProperty("connectId")
    public String getConnectId() {
        return connectId;
    }

    /**
     *
     * @return
     *     The expires
     */
    @JsonProperty("expires")
    public String getExpires() {
        return expires;
    }

    /**
     *
     * @return
     *     The expires8601
     */
    @JsonProperty("expires8601")
    public String getExpires8601() {
        return expires8601;
    }

    /**
     *
     * @return
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     *
     * @return
     *     The status
     */
    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    // Example: reading {"status":"x","foo":1} sets status through its setter and stores foo=1
    // here.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param base36Id
     *     The base36Id
     */
    @JsonProperty("base36Id")
    public void setBase36Id(String base36Id) {
        this.base36Id = base36Id;
    }

    /**
     *
     * @param connectId
     *     The connectId
     */
    @JsonProperty("connectId")
    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    /**
     *
     * @param expires
     *     The expires
     */
    @JsonProperty("expires")
    public void setExpires(String expires) {
        this.expires = expires;
    }

    /**
     *
     * @param expires8601
     *     The expires8601
     */
    @JsonProperty("expires8601")
    public void setExpires8601(String expires8601) {
        this.expires8601 = expires8601;
    }

    /**
     *
     * @param sessionId
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *
     * @param status
     *     The status
     */
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

}
