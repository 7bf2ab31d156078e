/*
 * Wraps a callback in a named timing measurement on the tracker and returns whatever that
 * measurement call returns.
 */
package app.analytics

import app.metrics.MetricFunction
import app.metrics.MetricTracker

interface ActionRunner {
    val store: MetricTracker

    fun <T> execute(receiver: MetricFunction, func: () -> T): T =
        store.measureNamedTime(receiver, func)
}
