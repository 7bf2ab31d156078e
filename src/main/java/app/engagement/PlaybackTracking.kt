package app.engagement

import com.welredor.android.EventProperties

/**
 * Tracking of one playback view, ended by stop.
 */
interface PlaybackTracking {
    fun track(eventName: String, properties: EventProperties?)

    fun stop()
}
