/*
 * Routes tracking events to the tracker held by the running dependencies. The player tracker
 * passes each event through execute into this host's eventTracker. That tracker enqueues it until
 * dependencies are available, then calls endSession() before forwarding the event unchanged.
 */
package app.analytics

import app.engagement.EventTracker
import app.engagement.PlayerEventTracker
import app.engagement.TrackingMode
import app.metrics.MetricFunction
import clientinfo.ClientContextProvider
import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo

/**
 * This host publishes tracking events
 */
interface AnalyticsHost : EventSink, ActionRunner, SessionHost {

    /**
     * The getter builds a new wrapper on every read and keeps no state of its own.
     */
    val eventTracker: EventTracker
        get() = object : EventTracker {
            override fun track(
                eventName: String,
                properties: EventProperties?,
                clientInfo: ClientInfo,
                sessionId: String?,
                eventType: TrackingMode
            ) {
                // Nothing is sent here; the block runs only once queue hands over the
                // dependencies.
                enqueue { dependencies ->
                    endSession()
                    dependencies.eventTracker.track(
                        eventName = eventName,
                        properties = properties,
                        clientInfo = clientInfo,
                        sessionId = sessionId,
                        eventType = eventType
                    )
                }
            }
        }

    fun playerEventTracker(clientContextProvider: ClientContextProvider): PlayerEventTracker {
        return object : PlayerEventTracker {
            override fun track(eventName: String, properties: EventProperties?) {
                execute(MetricFunction.TRACK_EVENT) {
                    // Client info and page are read when execute runs this block, not when track
                    // is called, and the page serves as the session ID.
                    eventTracker.track(
                        eventName = eventName,
                        properties = properties,
                        clientInfo = clientContextProvider.getClientInfo(),
                        sessionId = clientContextProvider.page,
                        eventType = TrackingMode.SERVER_SIDE
                    )
                }
            }
        }
    }
}
