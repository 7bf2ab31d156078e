/*
 * Builds a JSON request body with a session id, a creating IP and a ttl, each set through its
 * setter after the default constructor. Null fields are left out of the output, and keys are
 * written in the order sessionId, createdIp, ttl whatever the field declaration order. Extra keys
 * added through setAdditionalProperty are written alongside them.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "sessionId",
        "createdIp",
        "ttl"
})
public class SSOTokenRequest {

    @JsonProperty("createdIp")
    private String createdIp;
    @JsonProperty("sessionId")
    private String sessionId;
    // The lifetime is a string rather than a number, so it is serialized quoted, exactly as given,
    // and is left out entirely if never set.
    @JsonProperty("ttl")
    private String ttl;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made through it are written on the next serialization.
        return this.additionalProperties;
    }

    /**
     *
     * @return
     *     The createdIp
     */
    @JsonProperty("createdIp")
    public String getCreatedIp() {
        return createdIp;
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
     *     The ttl
     */
    @JsonProperty("ttl")
    public String getTtl() {
        return ttl;
    }

    // A repeated name overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param createdIp
     *     The createdIp
     */
    @JsonProperty("createdIp")
    public void setCreatedIp(String createdIp) {
        this.createdIp = createdIp;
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
     * @param ttl
     *     The ttl
     */
    @JsonProperty("ttl")
    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

}
