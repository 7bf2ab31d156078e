package com.seltetor.now.android.pojos.rest.epg

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key "name" is bound to title; channels are the package's channels.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PackagesDto(
        @JsonProperty("id")
        var id: String? = null,

        @JsonProperty("name")
        var title: String? = null,

        @JsonProperty("channels")
        var channels: List<ChannelDto>? = null

)
