package app.analytics

import app.metrics.Action
import com.welredor.android.Alias
import java.util.Date
import arrow.core.Some

internal interface IdentifiedTracker : SessionHost, ActionRunner, LoginRepository {

    fun setIdentity(identity: String, priority: Int?, expiry: Date?) {
        execute(Action.SET_IDENTITY) {
            enqueueAction {
                // The current session ends inside the queued action, before the new identity is
                // applied.
                endSession()
                it.sessionLazyValue.identify(Some(identity), "default", priority, expiry)
            }
        }
    }

    fun setIdentities(aliases: List<Alias>) {
        execute(Action.SET_IDENTITIES) {
            enqueueAction { tpr ->
                endSession()
                // Aliases are identified in list order; an empty list still ends the session.
                aliases.forEach {
                    tpr.sessionLazyValue.identify(Some(it.identity), it.tag, it.priority, it.expiry)
                }
            }
        }
    }
}
