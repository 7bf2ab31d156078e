package app.analytics

import android.net.Uri
import app.tracking.PageEventTracker
import app.tracking.PageViewSession
import com.welredor.android.EventProperties

/**
 * Creates page trackers, and is told when each one's page opens and when the tracker closes.
 */
internal interface PageSource {
    fun createPageTracker(
        customMetadata: EventProperties?,
        title: String?,
        referrer: Uri?,
        location: Uri?
    ): PageEventTracker

    fun onPageTrackerCreated(session: PageViewSession)

    fun onPageTrackerClosed(session: PageViewSession)
}
