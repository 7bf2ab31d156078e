package dbmodel

import app.events.Event2
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.engine.model.Event

/**
 * The stored event as the engine script sees it.
 */
fun Event2.toEvent(): Event =
    Event(name, properties, DateAdapter.toDateString(timestamp), sessionId, namespace, visitId)
