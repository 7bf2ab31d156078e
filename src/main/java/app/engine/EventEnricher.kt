package app.engine

import com.welredor.android.EventProperties
import com.welredor.android.event.api.model.ClientInfo
import io.reactivex.Single

/**
 * Turns an event's properties into the map that is stored, with the client info and the
 * looked-up values in place of the enrichment markers.
 */
interface EventEnricher {
    fun enrich(properties: EventProperties?, context: ClientInfo): Single<MutableMap<String, Any>>
}
