// Stand-in for Bitmovin analytics, which is not rebuilt here: free-form values sent with each sample.
package com.bitmovin.analytics.api

data class CustomData(
    val customData1: String? = null,
    val customData2: String? = null,
    val customData3: String? = null,
    val customData4: String? = null,
    val customData5: String? = null,
    val customData6: String? = null,
    val customData7: String? = null
)
