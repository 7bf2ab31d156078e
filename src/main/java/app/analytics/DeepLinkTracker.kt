/*
 * Forwards link, path, URI and tag handling to the deep-link tracker of the queued context. Each
 * call is deferred through enqueue, and that context is the lambda's argument.
 */
package app.analytics

import android.net.Uri
import clientinfo.PlayerContext

internal interface DeepLinkTracker : PlayerContext, SessionHost, EventSink, LinkHandler {

    override fun handleDeepLink(uri: Uri?) {
        // endSession runs inside the queued work, so the session ends just before the link is
        // forwarded, not when this method is called.
        enqueue {
            endSession()
            it.deepLinkTracker.handleDeepLink(uri)
        }
    }

    override fun handleLinkPath(path: String?) {
        enqueue {
            endSession()
            it.deepLinkTracker.handleLinkPath(path)
        }
    }

    override fun handleLink(uri: Uri?) {
        enqueue {
            endSession()
            it.deepLinkTracker.handleLink(uri)
        }
    }

    /**
     * Unlike the three link handlers, a tag is forwarded without ending the current session.
     */
    override fun handleTag(tag: String?) {
        enqueue {
            it.deepLinkTracker.handleTag(tag)
        }
    }
}
