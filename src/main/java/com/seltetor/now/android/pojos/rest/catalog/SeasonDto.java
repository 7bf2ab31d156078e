/*
 * Holds one season of a program, including its videos, as Jackson maps it from JSON, and orders
 * seasons by number through compareTo. Keys not declared here are collected in the
 * additional-properties map and serialised back as top-level keys. Null fields are left out on
 * output.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SeasonDto implements Comparable<SeasonDto> {
    @JsonProperty("completeSeason")
    private Boolean completeSeason;
    @JsonProperty("displayCollectionShortTitle")
    private String displayCollectionShortTitle;
    @JsonProperty("displayCollectionTitle")
    private String displayCollectionTitle;
    /**
     * This field has no setter or JSON annotation; the code here only reads it, through
     * getSeasonImageUrl.
     */
    private String seasonImageUrl;
    /**
     * Stored as a primitive, so a season with no number in the JSON stays 0 and the boxed getter
     * never returns null.
     */
    @JsonProperty("seasonNumber")
    private int seasonNumber;
    @JsonProperty("shortSynopsis")
    private String shortSynopsis;
    @JsonProperty("synopsis")
    private String synopsis;
    @JsonProperty("totalNumberOfEpisodes")
    private Integer totalNumberOfEpisodes;
    /**
     * The list starts empty, so a season without a "videos" key gives an empty list rather than
     * null.
     */
    @JsonProperty("videos")
    private List<VideoDto> videos = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    @Override
    public String toString() {
        return "Season Object: { seasonNumber:" + seasonNumber + ",synopsis:" + synopsis + "}";
    }

    @Override
    public int compareTo(SeasonDto seasonDto) {
        // Seasons sort in ascending order of number. Comparing season 2 with season 5 gives -1, so
        // season 2 comes first, and equal numbers give 0.
        if (seasonDto.getSeasonNumber() == null)
            return 0;
        else if (this.seasonNumber > (seasonDto.getSeasonNumber()))
            return 1;
        else if (this.seasonNumber < (seasonDto.getSeasonNumber()))
            return -1;
        return 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Boolean getCompleteSeason() {
        return completeSeason;
    }

    public String getDisplayCollectionShortTitle() {
        return displayCollectionShortTitle;
    }

    public void setDisplayCollectionShortTitle(String displayCollectionShortTitle) {
        this.displayCollectionShortTitle = displayCollectionShortTitle;
    }

    public String getDisplayCollectionTitle() {
        return displayCollectionTitle;
    }

    public void setDisplayCollectionTitle(String displayCollectionTitle) {
        this.displayCollectionTitle = displayCollectionTitle;
    }

    public String getSeasonImageUrl() {
        return seasonImageUrl;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Unboxing means that passing null throws a NullPointerException.
     */
    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public Integer getTotalNumberOfEpisodes() {
        return totalNumberOfEpisodes;
    }

    public List<VideoDto> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoDto> videos) {
        this.videos = videos;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // When an unknown key repeats, the last value is kept.
        this.additionalProperties.put(name, value);
    }

}
