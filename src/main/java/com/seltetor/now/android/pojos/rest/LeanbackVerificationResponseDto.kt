/*
 * Reads only the id key from a JSON object and ignores every other key.
 */
package com.seltetor.now.android.pojos.rest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LeanbackVerificationResponseDto(
    @JsonProperty("id") val id: String
)
