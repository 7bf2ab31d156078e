/*
 * Pairs a video with a program for one catalog entry, along with an endpoint string and a
 * preferences object, all bound from JSON. Hashing and ordering use only the video and the
 * program. compareTo compares hash codes, which lets CatalogListDto sort its items into an
 * order-independent sequence before hashing the list. moreInfoEndpoint, preference and
 * additionalProperties play no part in either.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import android.os.Parcel;

import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "video",
        "program"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CatalogItemDto implements Comparable<CatalogItemDto> {

    @JsonProperty("video")
    private VideoDto video;
    @JsonProperty("program")
    private ProgramDto program;
    @JsonProperty("moreInfoEndpoint")
    private String moreInfoEndpoint;

    @JsonProperty("preferences")
    private PreferenceDto preference;

    @Override
    public int hashCode() {
        // The program hash goes first, then the video hash. With a program hashing to 3 and a
        // video hashing to 4, the result is 3*31+4 = 97; a null side counts as 0.
        int result = (program != null ? program.hashCode() : 0);
        result = 31 * result + (video != null ? video.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(CatalogItemDto another) {
        // Comparing boxed Integers avoids subtracting the hashes, which could overflow when the
        // values are large and of opposite sign. Two items with equal hashes compare as 0 even
        // when their other fields differ.
        Integer hash  = this.hashCode();
        Integer h = another.hashCode();
        return hash.compareTo(h);
    }

    /**
     * No args constructor for use in serialization
     */
    public CatalogItemDto() {
    }

    // Reads video first and program second, each with its own class's loader for the nested
    // Parcelable.
    private CatalogItemDto(Parcel in) {
        this.video = in.readParcelable(VideoDto.class.getClassLoader());
        this.program = in.readParcelable(ProgramDto.class.getClassLoader());
    }

    // Holds keys passed to setAdditionalProperty, which Jackson writes out through the any-getter;
    // it is ignored by hashCode and compareTo.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The video
     */
    @JsonProperty("video")
    public VideoDto getVideo() {
        return video;
    }

    /**
     * @param video The video
     */
    @JsonProperty("video")
    public void setVideo(VideoDto video) {
        this.video = video;
    }

    /**
     * @return The program
     */
    @JsonProperty("program")
    public ProgramDto getProgram() {
        return program;
    }

    /**
     * @param program The program
     */
    @JsonProperty("program")
    public void setProgram(ProgramDto program) {
        this.program = program;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy.
        return this.additionalProperties;
    }

    @JsonProperty("moreInfoEndpoint")
    public String getMoreInfoEndpoint() {
        return moreInfoEndpoint;
    }

    @JsonProperty("moreInfoEndpoint")
    public void setMoreInfoEndpoint(String moreInfoEndpoint) {
        this.moreInfoEndpoint = moreInfoEndpoint;
    }

    // Bound to the plural JSON key preferences, while the field and accessors use the singular
    // name.
    @JsonProperty("preferences")
    public void setPreference(PreferenceDto preference){
        this.preference = preference;
    }

    @JsonProperty("preferences")
    public PreferenceDto getPreference(){
        return this.preference;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
