package app.metrics

/**
 * The SDK functions whose call duration is measured.
 */
enum class MetricFunction {
    TRACK_EVENT,
    SET_REFERRER,
    SET_TITLE,
    SET_URL,
    SET_IDENTITY,
    SET_IDENTITIES,
    CREATE_PAGE_TRACKER,
    TRACK_EVENT_PAGE_TRACKER,
    CLOSE_PAGE_TRACKER
}
