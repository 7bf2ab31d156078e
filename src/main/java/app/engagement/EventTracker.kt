package app.engagement

import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo

/**
 * Sends one named event with its properties; the default does nothing.
 */
interface EventTracker {
    fun track(
        eventName: String,
        properties: EventProperties?,
        clientInfo: ClientInfo,
        sessionId: String?,
        eventType: TrackingMode
    ) {
    }
}
