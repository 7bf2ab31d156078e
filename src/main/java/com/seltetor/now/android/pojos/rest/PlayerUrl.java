/*
 * Binds one playback entry from JSON: whether it is active, its player URL and its stream type,
 * with any extra keys kept in a map and written back out.
 */
package com.seltetor.now.android.pojos.rest;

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
 * Null strings are dropped on output, but active is a primitive and is always written, false when
 * the JSON had no active key. Only playerUrl and streamType are ordered; active and extra keys
 * follow them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "playerUrl", "streamType" })
public class PlayerUrl {

    @JsonProperty("active")
    private boolean active;
    @JsonProperty("playerUrl")
    private String playerUrl;
    @JsonProperty("streamType")
    private String streamType;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("active")
    public boolean getActive() {
        return active;
    }

    /**
     * 
     * @return The playerUrl
     */
    @JsonProperty("playerUrl")
    public String getPlayerUrl() {
        return playerUrl;
    }

    /**
     * 
     * @return The streamType
     */
    @JsonProperty("streamType")
    public String getStreamType() {
        return streamType;
    }

    // The bare JsonProperty takes its name from the setter, so this binds the same active key as
    // the field and getter.
    @JsonProperty
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 
     * @param playerUrl
     *            The PlayerUrl
     */
    @JsonProperty("playerUrl")
    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    /**
     * 
     * @param streamType
     *            The StreamType
     */
    @JsonProperty("streamType")
    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson routes each key with no matching property here, so it is stored rather than ignored;
    // a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
