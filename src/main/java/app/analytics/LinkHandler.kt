package app.analytics

import android.net.Uri
import app.engagement.EventTracker
import app.engagement.TrackingMode
import clientinfo.ClientContextProvider
import com.welredor.android.EventProperties

/**
 * What is done with the links and tags that the app hands the SDK.
 */
interface LinkHandler {
    fun handleDeepLink(uri: Uri?)

    fun handleLinkPath(path: String?)

    fun handleLink(uri: Uri?)

    fun handleTag(tag: String?)
}

/**
 * Tracks each link or tag as one event, with the client info and page of the moment.
 */
internal class LinkEventTracker(
    private val eventTracker: EventTracker,
    private val clientContextProvider: ClientContextProvider
) : LinkHandler {
    override fun handleDeepLink(uri: Uri?) = track("Deep link", "url", uri)

    override fun handleLinkPath(path: String?) = track("Link path", "path", path)

    override fun handleLink(uri: Uri?) = track("Link", "url", uri)

    override fun handleTag(tag: String?) = track("Tag", "tag", tag)

    private fun track(eventName: String, key: String, value: Any?) =
        eventTracker.track(
            eventName,
            EventProperties.of(key to value?.toString()),
            clientContextProvider.getClientInfo(),
            clientContextProvider.page,
            TrackingMode.SERVER_SIDE
        )
}
