/*
 * Maps a bookmark JSON object onto public fields with matching accessors. The last-modified date
 * is kept as raw text rather than parsed. Unknown keys are ignored on read, and null strings are
 * omitted on write.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookMarkResponseDto {

    @JsonProperty("genref")
    public String genref;

    @JsonProperty("profileNumber")
    public String profileNumber;

    /**
     * This is a primitive long, so a missing timeInSeconds reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    @JsonProperty("timeInSeconds")
    public long timeInSeconds;

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * The field is declared after its getter. Jackson binds it by its annotation, so that order
     * has no effect on mapping.
     */
    @JsonProperty("lastModifiedDate")
    public String lastModifiedDate;

    public String getGenref() {
        return genref;
    }

    public String getProfileNumber() {
        return profileNumber;
    }

    public long getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setGenref(String genref) {
        this.genref = genref;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setProfileNumber(String profileNumber) {
        this.profileNumber = profileNumber;
    }

    public void setTimeInSeconds(long timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }
}
