package dbmodel

import app.events.EventEntity
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.engine.model.Event

/**
 * The stored event as the engine script sees it.
 */
fun EventEntity.toEvent(): Event =
    Event(name, properties, DateAdapter.toDateString(timestamp), sessionId, namespace, visitId)
