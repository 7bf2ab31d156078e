/*
 * Carries one channel's id, number and image groups as read by Jackson. Any JSON key without a
 * matching field is kept in a map instead of being lost, and that map is written back out as
 * top-level keys. Both hashCode and toString depend on channelId.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChannelMetaDto {

    @JsonProperty("channelId")
    private String		 channelId;
    @JsonProperty("channelNumber")
    private String		 channelNumber;
    @JsonProperty("images")
    private AppImagesDto images;
    /**
     * Receives every unmatched key through setAdditionalProperty. It is hidden from Jackson as a
     * normal property, so its contents are not nested under their own name when written.
     */
    @JsonIgnore
    private Map<String, Object> 	 additionalProperties = new HashMap<>();

    @Override
    public int hashCode() {
        int result = channelId != null ? channelId.hashCode() : 0;
        result = 31 * result + (additionalProperties != null ? additionalProperties.hashCode() : 0);
        return result;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public AppImagesDto getImages() {
        return images;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setImages(AppImagesDto images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return this.channelId;
    }
}
