/*
 * Room data access for metric sessions and their events. recordMetric finds or creates the session
 * that matches the inactivity, max duration and view id, then inserts the event under that
 * session's row id. The observe methods wrap table queries as Flowables, and saveMetrics deletes
 * the given events and then their session once it has none left.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.welredor.android.common.room.observe
import entity.Event
import entity.Session
import io.reactivex.Flowable
import java.util.Date

@Dao
abstract class MetricsStore(private val database: RoomDatabase) {

    @Delete
    protected abstract fun storeSession(context: Session): Int

    @Delete
    protected abstract fun insertEvents(vararg events: Event): Int

    /**
     * A null view id is stored as "", so this plain equality still finds sessions that were
     * recorded without a view.
     */
    @Query("SELECT * FROM metric_sessions WHERE session_minutes_inactivity = :sessionMinutesInactivity AND session_max_duration = :sessionsMaxDuration AND view_id = :viewId")
    protected abstract fun loadSessions(sessionMinutesInactivity: Int, sessionsMaxDuration: Int, viewId: String): List<Session>

    @Query("SELECT * FROM metrics WHERE session_id = :sessionId")
    protected abstract fun loadEvents(sessionId: Long): List<Event>

    /**
     * The table name passed here is "metrics", the same table that loadEvents reads.
     */
    fun observeEvents(sessionId: Long): Flowable<List<Event>> = database.observe("metrics") { loadEvents(sessionId) }

    @Query("SELECT COUNT(*) FROM metrics WHERE session_id = :sessionId")
    protected abstract fun countEvents(sessionId: Long): Int

    /**
     * Removes the given (published) metrics, then their context once no metric of it is left. The
     * count runs after the removal, so the context goes only when no metric of context.id is
     * counted, for example with an empty list.
     */
    @Transaction
    open fun saveMetrics(context: Session, metrics: List<Event>) {
        insertEvents(*metrics.toTypedArray())

        if (countEvents(context.id) == 0) {
            storeSession(context)
        }
    }

    /**
     * Returns the new row id, which recordMetric uses directly as the event's sessionId.
     */
    @Insert
    protected abstract fun insertSession(session: Session): Long

    @Query("SELECT * FROM metric_sessions")
    protected abstract fun loadAllSessions(): List<Session>

    fun observeSessions(): Flowable<List<Session>> = database.observe("metric_sessions") { loadAllSessions() }

    @Insert
    protected abstract fun insertEvent(metric: Event): Long

    /**
     * The lookup and the insert run in one transaction. For example, a first call with max
     * duration 30, inactivity 5 and no view id finds nothing and inserts a session with view id
     * ""; a second call with the same values finds that session through firstOrNull and reuses its
     * id.
     */
    @Transaction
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

    /**
     * The number of stored metrics.
     */
    @Query("SELECT COUNT(*) FROM metrics")
    abstract fun getVersion(): Int
}
