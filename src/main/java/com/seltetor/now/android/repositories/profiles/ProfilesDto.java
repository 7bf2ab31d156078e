/*
 * Jackson-read profile list response, a GenericList of ProfileDto plus a canAdd flag that reads as
 * false when absent.
 */
package com.seltetor.now.android.repositories.profiles;

import com.seltetor.now.android.pojos.rest.GenericList;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ProfilesDto extends GenericList<ProfileDto> {

    @JsonProperty("canAdd")
    private boolean canAdd;

    public boolean isCanAdd() {
        return canAdd;
    }
}
