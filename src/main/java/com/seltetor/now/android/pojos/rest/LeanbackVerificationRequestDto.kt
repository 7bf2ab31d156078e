/*
 * Serialises the user code as a JSON object with the single key userCode.
 */
package com.seltetor.now.android.pojos.rest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LeanbackVerificationRequestDto(
    @JsonProperty("userCode") val userCode: String
)
