/*
 * JSON body for creating or updating a profile, carrying only alias and avatarId; null fields are
 * left out when writing and unknown fields are ignored when reading.
 */
package com.seltetor.now.android.repositories.profiles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class UpdateProfileDto {
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("avatarId")
    private String avatarId;

    public UpdateProfileDto(final String alias, final String avatarId) {
        this.alias = alias;
        this.avatarId = avatarId;
    }
}
