/*
 * Wraps the "items" array of a search response as a list of editorial group items, read through a
 * single getter; any other key in the response is ignored.
 */
package com.seltetor.now.android.pojos.rest.epg;

import com.seltetor.now.android.pojos.rest.DratanexListDto;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON-mapped search result: editorial groups that match the search term.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchListDto {
    /**
     * Stays null when the response has no "items" key, so callers get null from the getter, not an
     * empty list.
     */
    @JsonProperty("items")
    private List<DratanexListDto.EditorialGroupItemDto> items;

    @JsonProperty("items")
    public List<DratanexListDto.EditorialGroupItemDto> getItems() {
        return items;
    }
}
