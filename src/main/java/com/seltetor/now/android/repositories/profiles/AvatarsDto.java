/*
 * Jackson type for the avatars list response, a GenericList of AvatarDto that ignores unknown
 * fields.
 */
package com.seltetor.now.android.repositories.profiles;

import com.seltetor.now.android.pojos.rest.GenericList;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AvatarsDto extends GenericList<AvatarDto> {
}
