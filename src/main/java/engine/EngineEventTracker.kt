package engine

import com.welredor.android.engine.model.Event

/**
 * An engine that takes the user's new events.
 */
interface EngineEventTracker {
    fun processEvents(events: List<Event>)
}
