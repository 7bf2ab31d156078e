package app.analytics

import app.engagement.EventTracker

/**
 * Gives the tracker that the events of a page go through.
 */
internal interface ConfigRepository {
    fun pageConfig(): EventTracker
}
