// Stand-in for Bitmovin analytics, which is not rebuilt here: metadata of the source being played.
package com.bitmovin.analytics.api

data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val isLive: Boolean? = null
)
