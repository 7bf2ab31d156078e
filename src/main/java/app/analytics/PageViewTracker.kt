/*
 * Creates page trackers that record one page view and the events on that page. createPageTracker
 * is timed, and each PageTrackerImpl builds a PageViewSession from the host's context, config and
 * SDK settings. It hands that session to the host through onPageTrackerCreated and logs an initial
 * Pageview. Later track and close calls are timed, and their work is queued on the host.
 */
package app.analytics

import android.net.Uri
import sdkconfig.ConfigProvider
import clientinfo.PlayerContext
import app.context.PulseContext
import logging.Logger
import app.metrics.MetricFunction
import app.tracking.PageEventTracker
import app.tracking.PageViewSession
import app.tracking.pageIdOf
import com.welredor.android.EventProperties
import java.util.UUID

internal interface PageViewTracker : SessionHost, ActionRunner, EventSink, PageSource {
    public val configStore: ConfigRepository
    public val sessionStore: PulseContext
    public val scheduler: Logger
    public val uriResolver: PlayerContext
    public val sdkConfig: ConfigProvider

    override fun createPageTracker(
        customMetadata: EventProperties?,
        title: String?,
        referrer: Uri?,
        location: Uri?
    ): PageEventTracker = this.execute(MetricFunction.CREATE_PAGE_TRACKER) {
        PageTrackerImpl(
            this,
            title,
            referrer,
            location,
            customMetadata
        )
    }

    /**
     * Each instance gets a fresh random page id. Properties initialise in declaration order, so
     * onPageTrackerCreated fires before the init block logs the Pageview.
     */
    public class PageTrackerImpl(
        private val tracker: PageViewTracker,
        name: String?,
        referrer: Uri?,
        url: Uri?,
        private val properties: EventProperties?
    ) : PageEventTracker {
        private val pageId: String = pageIdOf(UUID.randomUUID().toString())

        private val pageTracker: PageViewSession = PageViewSession(
            pageId,
            tracker.uriResolver,
            tracker.sessionStore,
            name,
            referrer,
            url,
            tracker.configStore.pageConfig(),
            tracker.sdkConfig,
            properties = properties,
            clock = System::currentTimeMillis,
        ).also { tracker.onPageTrackerCreated(it) }

        init {
            // The initial Pageview is only logged and ends the session; it is never passed to
            // pageTracker.track.
            logEvent(pageId, "Pageview", properties)
        }

        /**
         * Logging, ending the session and forwarding to the page session all happen when the
         * queued work runs, not at call time.
         */
        override fun track(eventName: String, properties: EventProperties?) {
            tracker.execute(MetricFunction.TRACK_EVENT_PAGE_TRACKER) {
                tracker.enqueue {
                    logEvent(pageId, eventName, properties)
                    pageTracker.track(eventName, properties)
                }
            }
        }

        /**
         * The debug message is written immediately. Ending the session, closing the page session
         * and notifying the host happen later in the queued work, in that order.
         */
        override fun close() {
            tracker.execute(MetricFunction.CLOSE_PAGE_TRACKER) {
                tracker.scheduler.debug { "Page stopped (id: $pageId)" }
                tracker.enqueue {
                    tracker.endSession()
                    pageTracker.close()
                    tracker.onPageTrackerClosed(pageTracker)
                }
            }
        }

        /**
         * Writes a lazily built debug entry, then ends the host's session. When properties is
         * null, the template prints null on the last line.
         */
        private fun logEvent(pageId: String, eventName: String, properties: EventProperties?) {
            tracker.scheduler.debug {
                """Page event tracked (id: $pageId)
                           |name: $eventName
                           |${properties?.let { "properties: $it" }}""".trimMargin()
            }
            tracker.endSession()
        }
    }
}
