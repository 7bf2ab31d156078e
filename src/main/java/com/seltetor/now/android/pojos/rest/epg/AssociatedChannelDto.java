/*
 * Reads only the channelTag key from associated-channel JSON; Jackson skips every other key, and
 * with no setter it fills the private field through its annotation.
 */
package com.seltetor.now.android.pojos.rest.epg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON-mapped channel that also carries an event.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssociatedChannelDto implements Serializable {
    @JsonProperty("channelTag")
    private String channelTag;

    @JsonProperty("channelTag")
    public String getChannelTag() {
        return channelTag;
    }
}
