/*
 * Jackson model of a channel genre: it fills the private fields from the "id" and "name" keys and
 * exposes them read-only, with no setters.
 */
package com.seltetor.now.android.pojos.rest.epg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON-mapped channel genre.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelGenreDto implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;

    /**
     * The getter carries the same key, so serialization writes "id" as well.
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }
}
