/*
 * Room data access for the events table. Public methods wrap protected synchronous queries:
 * Single.fromCallable runs its query once per subscription, and the Flowable methods go through
 * database.observe on the events table. A row with a null session_id counts as unprocessed. Unsent
 * means UNPUBLISHED with both session_id and user_id set. insertLimited is the only method here
 * that removes rows.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.RoomDatabase
import androidx.room.Update
import app.events.EventEntity
import com.welredor.android.common.room.observe
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

@Dao
abstract class EventDao(private val database: RoomDatabase) {
    @Insert
    protected abstract fun insert(vararg events: EventEntity): List<Long>

    /**
     * Keeps the maxEvents rows that are newest by timestamp, with the higher id winning ties. With
     * maxEvents 2 and ids 1, 2 and 3 at times 10, 20 and 20, row 1 is deleted.
     */
    @Query("DELETE FROM events WHERE id NOT IN (SELECT id FROM events ORDER BY timestamp DESC, id DESC LIMIT :maxEvents)")
    protected abstract fun keepNewest(maxEvents: Int)

    /**
     * Inserts the events, then drops the oldest so that at most maxEvents stay stored.
     */
    @Transaction
    open fun insertLimited(maxEvents: Int, vararg events: EventEntity) {
        insert(*events)
        // Trimming runs after the insert, so the new rows count toward the limit. A new event
        // older than every kept row can therefore be dropped at once.
        keepNewest(maxEvents)
    }

    @Update
    abstract fun updateEvents(events: List<EventEntity>)

    /**
     * Sets the time and status of one row together. An id that matches no row changes nothing.
     */
    @Query("UPDATE events SET timestamp = :time, status = :status WHERE id = :id")
    abstract fun updateStatus(id: Long, time: Date, status: String)

    /**
     * Gives the unpublished events, whatever user they were tracked for, to the current user.
     */
    @Query("UPDATE events SET user_id = :userId WHERE status = 'UNPUBLISHED'")
    abstract fun updateUserId(userId: String)

    /**
     * Events that went through the engine and wait to be sent.
     */
    @Query("SELECT * FROM events WHERE status = 'UNPUBLISHED' AND session_id IS NOT NULL AND user_id IS NOT NULL ORDER BY timestamp, id")
    protected abstract fun loadUnsentEvents(): List<EventEntity>

    fun unsentEvents(): Single<List<EventEntity>> = Single.fromCallable { loadUnsentEvents() }

    @Query("SELECT COUNT(*) FROM events WHERE status = 'UNPUBLISHED' AND session_id IS NOT NULL AND user_id IS NOT NULL")
    protected abstract fun loadUnpublishedCount(): Int

    fun countUnpublishedEvents(): Flowable<Int> = database.observe("events") { loadUnpublishedCount() }

    @Query("SELECT * FROM events WHERE user_id = :userId AND session_id IS NOT NULL ORDER BY timestamp, id")
    protected abstract fun loadProcessedEvents(userId: String): List<EventEntity>

    fun processedEvents(userId: String): Single<List<EventEntity>> = Single.fromCallable { loadProcessedEvents(userId) }

    /**
     * Gives true when at least one row has no session.
     */
    @Query("SELECT COUNT(*) > 0 FROM events WHERE session_id IS NULL")
    protected abstract fun loadHasUnprocessedEvents(): Boolean

    fun hasUnprocessedEvents(): Flowable<Boolean> = database.observe("events") { loadHasUnprocessedEvents() }

    @Query("SELECT * FROM events WHERE session_id IS NULL ORDER BY timestamp, id")
    protected abstract fun loadUnprocessedEvents(): List<EventEntity>

    fun unprocessedEvents(): Single<List<EventEntity>> = Single.fromCallable { loadUnprocessedEvents() }

    @Query("SELECT COUNT(*) FROM events")
    protected abstract fun loadCount(): Int

    fun countEvents(): Single<Int> = Single.fromCallable { loadCount() }
}
