/*
 * Collects every key of an endpoint JSON object into a map, since the class declares no named
 * properties.
 */
package com.seltetor.now.android.repository.remote.json;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class EndpointDto {

    @JsonAnySetter
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public final Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

}
