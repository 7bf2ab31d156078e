package app.engagement

import com.welredor.android.EventProperties

/**
 * Tracks events of the player, whose client info and session are known to the implementation.
 */
interface PlayerEventTracker {
    fun track(eventName: String, properties: EventProperties?)
}
