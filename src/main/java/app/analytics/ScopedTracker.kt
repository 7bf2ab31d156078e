/*
 * Provides an EventTracker that overrides nothing, relying entirely on the interface's defaults.
 */
package app.analytics

import app.engagement.EventTracker

internal interface ScopedTracker : ActionRunner, SessionHost, EventSink {
    fun createNoopTracker(): EventTracker = object : EventTracker {}
}
