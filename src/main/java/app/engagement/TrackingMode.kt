package app.engagement

/**
 * Where an event is delivered: to the server side pipeline, or to the edge only.
 */
enum class TrackingMode {
    SERVER_SIDE,
    EDGE_ONLY
}
