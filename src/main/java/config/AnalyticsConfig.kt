package config

/**
 * Credentials and identifiers of the app for the analytics SDK.
 */
data class AnalyticsConfig(
    val accessToken: String,
    val metricsChannel: String,
    val unauthorizedChannel: String,
    val projectGuid: String,
    val bundleId: String
)
