package com.seltetor.now.android.pojos.rest.epg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON-mapped page of channels, with the number of seconds after which it should be fetched again.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelListDto {
    @JsonProperty("items")
    private List<ChannelDto> items;
    @JsonProperty("timeToRefreshInSeconds")
    private Integer timeToRefreshInSeconds;

    @JsonProperty("items")
    public List<ChannelDto> getItems() {
        return items;
    }

    @JsonProperty("timeToRefreshInSeconds")
    public Integer getTimeToRefreshInSeconds() {
        return timeToRefreshInSeconds;
    }
}
