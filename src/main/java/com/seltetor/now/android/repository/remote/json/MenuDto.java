/*
 * Describes one menu entry read from JSON: its id, rank, visibility, internal flag, and an
 * endpoint whose keys are kept as a raw map. Entries sort by id, not by rank.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MenuDto implements Comparable<MenuDto> {

    @JsonProperty("endpoint")
    private EndpointDto endpointDto;

    @JsonProperty("id")
    private String id;

    /**
     * These are primitives, so a missing rank, internal or visible reads as 0 or false.
     */
    @JsonProperty("rank")
    private int rank;

    @JsonProperty("internal")
    private boolean internal;

    @JsonProperty("visible")
    private boolean visible;

    /**
     * Ordering uses String natural order on id, so "10" sorts before "9". Rank plays no part, and
     * a null id on either side throws NullPointerException.
     */
    @Override
    public int compareTo(MenuDto dto) {
        return id.compareTo(dto.getId());
    }



    public EndpointDto getEndpointDto() {
        return endpointDto;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public boolean isInternal() {
        return internal;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEndpointDto(EndpointDto endpointDto) {
        this.endpointDto = endpointDto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The output leaves out the endpoint and the internal flag.
     */
    @Override
    public String toString() {
        return "MenuDto{" +
                "id='" + id + '\'' +
                ", visible=" + visible +
                ", rank=" + rank  +
                '}';
    }
}
