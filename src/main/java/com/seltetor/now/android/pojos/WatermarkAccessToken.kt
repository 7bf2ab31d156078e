/*
 * Holds one optional token that Jackson maps to the JSON key access_token, ignoring unknown keys
 * and omitting it when null.
 */
package com.seltetor.now.android.pojos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class WatermarkAccessToken(
    @JsonProperty("access_token") @get:JsonProperty("access_token") var access_token: String? = null
)
