/*
 * Maps a named JSON group of SubsectionItem entries with Jackson. Unknown properties are skipped
 * on read, and null fields are left out on write.
 */
package com.seltetor.now.android.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class Subsection {
    @JsonProperty("name")
    public String name;
    @JsonProperty("items")
    public List<SubsectionItem> items = new ArrayList<SubsectionItem>();
}
