/*
 * Supplies the default engagement tracker builder for ViewTracker, which calls it once while it is
 * being constructed.
 */
package app.engagement

import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo
import io.reactivex.Single

/**
 * Arguments go by position to the ViewEngagementTracker constructor, so their order must match
 * both that constructor and the trackerFactory function type in ViewTracker. Building the tracker
 * already sends the view event.
 */
internal val EngagementTrackerFactory =
        {
            engagementEnabled: Single<Boolean>,
            viewEventName: String,
            engagementEventName: String,
            completionEventName: String,
            clientInfo: ClientInfo,
            eventTracker: EventTracker,
            engagementEventInterval: Single<Long>,
            viewId: ViewId,
            properties: EventProperties?,
            currentTimeFunc: () -> Long ->
                ViewEngagementTracker(
                        engagementEnabled,
                        viewEventName,
                        engagementEventName,
                        completionEventName,
                        clientInfo,
                        eventTracker,
                        engagementEventInterval,
                        viewId,
                        properties,
                        currentTimeFunc)
        }
