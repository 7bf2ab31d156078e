/*
 * Records user identities as aliases. Each call is timed under its own metric, then queues work
 * that ends the current session before storing the aliases.
 */
package app.analytics

import app.metrics.MetricFunction
import com.welredor.android.Alias
import java.util.Date
import arrow.core.Some

internal interface IdentifiedTracker : SessionHost, ActionRunner, EventSink {

    fun setIdentity(identity: String, priority: Int?, expiry: Date?) {
        execute(MetricFunction.SET_IDENTITY) {
            enqueue {
                endSession()
                // A single identity is always stored under the "default" tag, wrapped in Some as a
                // present optional value.
                it.aliasStorage.storeAlias(Some(identity), "default", priority, expiry)
            }
        }
    }

    fun setIdentities(aliases: List<Alias>) {
        execute(MetricFunction.SET_IDENTITIES) {
            enqueue { tpr ->
                endSession()
                // Aliases are stored one at a time in list order; an empty list still ends the
                // session but stores nothing.
                aliases.forEach {
                    tpr.aliasStorage.storeAlias(Some(it.identity), it.tag, it.priority, it.expiry)
                }
            }
        }
    }
}
