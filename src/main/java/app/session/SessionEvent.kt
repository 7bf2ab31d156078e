/*
 * Bundles an event type, session data and an AdRequester into one value.
 */
package app.session

internal data class SessionEvent(
    val eventType: EventType,
    val sessionData: SessionData,
    val applicationInfo: AdRequester
)
