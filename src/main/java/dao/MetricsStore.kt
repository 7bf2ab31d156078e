package dao

import entity.Event
import entity.Session
import io.reactivex.Flowable
import java.util.Date

abstract class MetricsStore {

    protected abstract fun storeSession(context: Session): Int

    protected abstract fun insertEvents(vararg events: Event): Int

    protected abstract fun loadSessions(sessionMinutesInactivity: Int, sessionsMaxDuration: Int, viewId: String): List<Session>

    abstract fun observeEvents(sessionId: Long): Flowable<List<Event>>

    protected abstract fun countEvents(sessionId: Long): Int

    /**
     * The count runs after the insert, so the session is stored only when no event for context.id
     * is counted, for example with an empty list.
     */
    open fun saveMetrics(context: Session, metrics: MutableList<Event>) {
        insertEvents(*metrics.toTypedArray())

        if (countEvents(context.id) == 0) {
            storeSession(context)
        }
    }

    protected abstract fun insertSession(session: Session): Long

    abstract fun observeSessions(): Flowable<List<Session>>

    protected abstract fun insertEvent(metric: Event): Long

    /**
     * A null viewId is stored and looked up as "". The first loaded session is reused; otherwise
     * the id returned by insertSession is used.
     */
    open fun recordMetric(
        sessionMaxDuration: Int,
        sessionMinutesInactivity: Int,
        viewId: String?,
        name: String,
        eventAmount: Double,
        dimensions: Map<String, Any>,
        time: Date
    ) {

        // Attach to existing or create new session if needed
        val sessionId = loadSessions(
            sessionMinutesInactivity,
            sessionMaxDuration,
            viewId ?: "")
            .firstOrNull()?.id
            ?: insertSession(Session(
                sessionMaxDuration = sessionMaxDuration,
                sessionMinutesInactivity = sessionMinutesInactivity,
                viewId = viewId ?: ""))

        // Write metric event
        insertEvent(Event(
            name = name,
            amount = eventAmount,
            timeCreated = time,
            sessionId = sessionId,
            dimensions = dimensions))
    }

    abstract fun getVersion(): Int
}
