/*
 * Holds the reply to a credentials check: three identifiers that Jackson fills through the
 * annotated setters, with every other key kept in a side map instead of being dropped. The default
 * constructor lets Jackson create the object before filling it.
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
 * Because the any-setter below captures unknown keys, they are stored rather than ignored;
 * NON_NULL and the property order only apply if the object is written back out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "base36Id",
        "connectId",
        "sessionId"
})
public class ConfirmCredentialsResponse {

    @JsonProperty("base36Id")
    private String base36Id;
    @JsonProperty("connectId")
    private String connectId;
    @JsonProperty("sessionId")
    private String sessionId;
    // Filled only through setAdditionalProperty, and the any-getter returns this same map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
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
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    // Called once for each unmatched key; when the input repeats a key, the last value is kept.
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
     * @param sessionId
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
