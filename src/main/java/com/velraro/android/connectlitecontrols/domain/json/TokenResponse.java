/*
 * Reads a reply carrying a single tokenId and keeps any other keys in a side map instead of
 * rejecting them.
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
        "tokenId"
})
public class TokenResponse {

    // Stays null if the reply has no tokenId, and NON_NULL then leaves it out if the object is
    // written back out.
    @JsonProperty("tokenId")
    private String tokenId;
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
     *     The tokenId
     */
    @JsonProperty("tokenId")
    public String getTokenId() {
        return tokenId;
    }

    // Receives each unmatched key during reading; the any-getter exposes them all as one live map,
    // and a duplicate key keeps the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     *
     * @param tokenId
     *     The tokenId
     */
    @JsonProperty("tokenId")
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

}
