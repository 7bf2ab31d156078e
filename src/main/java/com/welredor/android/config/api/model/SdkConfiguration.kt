package com.welredor.android.config.api.model

/**
 * The workspace's settings for the SDK. A field the server leaves out keeps its default.
 */
data class SdkConfiguration(
    /** The workspace's switch for the SDK. */
    val isEnabled: Boolean = true,
    val refreshIntervalInSeconds: Long = 3600L,
    val scriptRefreshIntervalSeconds: Long = 3600L,
    val sessionTimeoutInSeconds: Long = 1800L,
    val syncEventsWaitInSeconds: Long = 0L,
    val minFetchIntervalSeconds: Long = 60L,
    val debounceSeconds: Long = 5L,
    val eventsCacheSizeLimit: Int = 1000,
    /** Events sent in one request; a full batch is sent without waiting. */
    val eventBatchSizeLimit: Int = 100,
    val eventPublishDelaySeconds: Long = 10L,
    /** How long an event waits for the geo/ISP and Watson lookups; a negative value skips them. */
    val geoIspTimeoutSeconds: Int = 5,
    val watsonTimeoutSeconds: Int = 5,
    val metricBatchSizeLimit: Int = 100,
    val metricPublishDelaySeconds: Long = 60L,
    /** Users whose drawn chance (1 to 100) is at most this have their metrics stored. */
    val metricChance: Int = 0,
    val metricStoreSizeLimit: Int = 1000,
    val errorQuotaPeriodInSeconds: Long = 3600L,
    val errorQuotaLimit: Int = 10,
    val isNewErrorsApiEnabled: Boolean = false,
    val trimMemoryLevels: List<Int> = emptyList(),
    /** Version patterns ("4.*") of the OS to block, by platform ("android", "amazon"). */
    val osVersionsToBlock: Map<String, List<String>> = emptyMap(),
    val sdkVersionsToBlock: List<String> = emptyList(),
    /** Version patterns to block, by application id pattern. */
    val appVersionsToBlock: Map<String, List<String>> = emptyMap(),
    /** Whether player views send engagement events; with 0 seconds no periodic one is sent. */
    val isEngagementEnabled: Boolean = false,
    val engagementEventIntervalInSeconds: Long = 0L,
    /** Tags of the user's aliases that are sent with the third-party data request. */
    val epspAliasesIds: List<String> = emptyList(),
    /** Third-party data usages kept on the device; older ones are dropped. */
    val maxTpdUsagesToPersist: Int = 100
)
