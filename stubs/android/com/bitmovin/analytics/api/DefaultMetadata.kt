// Stand-in for Bitmovin analytics, which is not rebuilt here: metadata sent with every source.
package com.bitmovin.analytics.api

data class DefaultMetadata(
    val cdnProvider: String? = null,
    val customUserId: String? = null,
    val customData: CustomData = CustomData()
)
