/*
 * Tracks the playback of one view and feeds it to an engagement tracker. Construction registers
 * the view with the player context, reads the engagement flag and interval from configuration with
 * a timeout, and builds the tracker through trackerFactory, which sends the view event. Custom
 * events pass straight through. stop turns the state into Stopped, reports the furthest position
 * as a fraction of the duration, and closes the tracker.
 */
package app.engagement

import android.net.Uri
import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo
import clientinfo.ClientContextProvider
import clientinfo.PlayerContext
import sdkconfig.ConfigProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ViewTracker(
    private val viewId: ViewId,
    playerContext: PlayerContext,
    clientContextProvider: ClientContextProvider,
    playerName: String? = null,
    streamUri: Uri? = null,
    fallbackUri: Uri? = null,
    eventTracker: EventTracker,
    configProvider: ConfigProvider,
    timeoutMillis: Long = 500L,
    properties: EventProperties?,
    viewEventName: String,
    engagementEventName: String,
    completionEventName: String,
    duration: Long,
    private val currentTimeFunc: () -> Long,
    trackerFactory: (Single<Boolean>, String, String, String, ClientInfo, EventTracker, Single<Long>, ViewId, EventProperties?, () -> Long) -> EngagementTracking =
        EngagementTrackerFactory
) : PlaybackTracking {
    /**
     * A negative duration becomes 0, which turns off percentage reporting.
     */
    private var duration = (duration).coerceAtLeast(0)
    private var state: PlaybackState = PlaybackState.Playing.Paused(0, 0)
    private val tracker: EngagementTracking

    init {
        playerContext.setViewId(viewId)

        playerContext.setPlayerName(
            playerName
        )
        playerContext.setStreamUri(streamUri)
        playerContext.setFallbackUri(fallbackUri)

        // Falls back to false when configuration errors, emits nothing within timeoutMillis, or
        // completes empty. The interval below falls back to 0, which turns off engagement events.
        val engagementEnabled = configProvider.configuration
            .map { it.isEngagementEnabled }
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Schedulers.computation())
            .onErrorReturnItem(false)
            .first(false)
        tracker = trackerFactory(
            engagementEnabled,
            viewEventName,
            engagementEventName,
            completionEventName,
            clientContextProvider.getClientInfo(),
            eventTracker,
            configProvider.configuration
                .map { it.engagementEventIntervalInSeconds }
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Schedulers.computation())
                .onErrorReturnItem(0L)
                .first(0L),
            viewId,
            properties,
            currentTimeFunc
        )
    }

    /**
     * track and stop both lock on the viewId.value string object.
     */
    override fun track(eventName: String, properties: EventProperties?) = synchronized(
        viewId.value
    ) {
        tracker.track(eventName, properties)
    }

    override fun stop() = synchronized(
        viewId.value
    ) {
        state = when (val state = state) {
            is PlaybackState.Playing.Paused -> PlaybackState.Stopped
            is PlaybackState.Playing.Resumed -> {
                // Example: resumed at 10000 from position 5000 and stopped at 25000 gives 20000; a
                // maxPosition of 30000 raises it to 30000.
                val position = currentTimeFunc() - state.resumedTimestamp + state.resumedPosition
                updatePosition(position.coerceAtLeast(state.maxPosition))
                PlaybackState.Stopped
            }
            is PlaybackState.Stopped -> state
        }
        // This runs on every stop, even when the state is already Stopped; the default tracker
        // ignores close once it is Idle.
        tracker.close()
    }

    private fun updatePosition(position: Long) {
        // If duration is zero, we can not track any percentage
        if (duration == 0L) return

        // Example: a position of 30000 with a duration of 60000 gives 0.5, while 90000 is clamped
        // to 60000 and gives 1.0.
        val percentage = (position.coerceIn(0, duration)).toFloat() / duration
        // Keeps out-of-range values away from setPercentageViewed, which throws outside 0 to 1.
        if (percentage > 1 || percentage < 0) {
            return
        }
        tracker.setPercentageViewed(percentage)
    }
}
