package app.tracking

import android.net.Uri
import app.engagement.EventTracker
import app.engagement.TrackingMode
import clientinfo.ClientContextProvider
import clientinfo.PlayerContext
import com.welredor.android.EventProperties
import sdkconfig.ConfigProvider

/**
 * One viewed page. Creating it makes the page current in the player context (title, referrer, url
 * and page id); until it is closed, the events tracked on it go out with the page's id and its
 * properties, which an event's own properties of the same key replace.
 */
class PageViewSession(
    private val pageId: String,
    private val playerContext: PlayerContext,
    private val clientContextProvider: ClientContextProvider,
    title: String?,
    referrer: Uri?,
    url: Uri?,
    private val eventTracker: EventTracker,
    configProvider: ConfigProvider,
    private val properties: EventProperties?,
    clock: () -> Long
) {
    private var closed = false

    init {
        playerContext.setTitle(title)
        playerContext.setReferrer(referrer)
        playerContext.setUrl(url)
        playerContext.page = pageId
    }

    fun track(eventName: String, properties: EventProperties?) = synchronized(this) {
        if (closed) return@synchronized
        val merged = properties.orEmpty().entries.fold(
            EventProperties.Builder(this.properties.orEmpty())
        ) { builder, (key, value) -> builder.with(key, value) }.build()
        eventTracker.track(
            eventName,
            merged,
            clientContextProvider.getClientInfo(),
            pageId,
            TrackingMode.SERVER_SIDE
        )
    }

    /**
     * Stops the page's events; the player context forgets the page unless another is current.
     */
    fun close() = synchronized(this) {
        closed = true
        if (playerContext.page == pageId) playerContext.page = null
    }
}
