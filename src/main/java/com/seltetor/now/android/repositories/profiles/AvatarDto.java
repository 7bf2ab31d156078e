/*
 * Jackson-mapped avatar entry that ignores unknown JSON fields and omits nulls when written.
 */
package com.seltetor.now.android.repositories.profiles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AvatarDto {

    @JsonProperty("id")
    private String id;

    @JsonProperty("uri")
    private String uri;

    /**
     * Tags start as an empty list, so they stay non-null when the field is missing from the JSON.
     */
    @JsonProperty("tags")
    private List<String> tags = new ArrayList<>();

    public String getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getUri() {
        return uri;
    }
}
