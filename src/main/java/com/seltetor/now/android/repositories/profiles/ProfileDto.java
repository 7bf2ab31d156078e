/*
 * Jackson-read profile as returned by the profile endpoints, ignoring unknown fields and omitting
 * nulls on write.
 */
package com.seltetor.now.android.repositories.profiles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ProfileDto {

    @JsonProperty("alias")
    private String alias;

    /**
     * The two flags are primitives, so each reads as false when its key is missing from the JSON.
     */
    @JsonProperty("canDelete")
    private boolean canDelete;

    /**
     * The avatar nests a full AvatarDto, which may be null when omitted.
     */
    @JsonProperty("avatar")
    private AvatarDto avatar;

    @JsonProperty("id")
    private String id;

    @JsonProperty("isForceEdit")
    private boolean isForceEdit;

    public boolean canDelete() {
        return canDelete;
    }

    public String getAlias() {
        return alias;
    }

    public AvatarDto getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public boolean isForceEdit() {
        return isForceEdit;
    }
}
