/*
 * Wraps the JSON items array as a list of SectionDto, ignoring any other key.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionListDto {

    /**
     * Starts empty, so a response without an items key gives an empty list, not null.
     */
    @JsonProperty("items")
    private List<SectionDto> items = new ArrayList<>();

    public List<SectionDto> getItems() {
        return items;
    }
}
