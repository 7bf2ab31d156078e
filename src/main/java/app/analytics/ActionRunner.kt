package app.analytics

import app.metrics.Action
import app.metrics.MetricTracker

internal interface ActionRunner {
    val store: MetricTracker

    /**
     * Runs func through store under receiver and returns func's result.
     */
    fun <T> execute(receiver: Action, func: () -> T): T =
        store.execute(receiver, func)
}
