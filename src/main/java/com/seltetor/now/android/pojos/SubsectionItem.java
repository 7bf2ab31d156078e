/*
 * Jackson-mapped JSON entry that also acts as a FilterOption and exposes its name through getName.
 */
package com.seltetor.now.android.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** JSON properties not mapped here are ignored on read. */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SubsectionItem implements FilterOption {
    @JsonProperty("renderType")
    public String renderType;
    @JsonProperty("isActive")
    public Boolean isActive;
    @JsonProperty("handlingType")
    public String handlingType;
    @JsonProperty("endpoint")
    public String endpoint;
    @JsonProperty("name")
    private String name;

    public final void setName(final String value) {
        name = value;
    }

    @Override
    public String getName() {
        return String.valueOf(name);
    }
}
