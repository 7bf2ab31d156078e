// Stand-in for Bitmovin analytics, which is not rebuilt here: the licence key collectors report under.
package com.bitmovin.analytics.api

data class AnalyticsConfig(val licenseKey: String)
