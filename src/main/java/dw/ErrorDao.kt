/*
 * Room access to the errors table. The Flowable methods wrap the protected queries through observe
 * on that table; the other methods mark, prune or clear rows.
 */
package dw

import analytics.error.ErrorEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import com.welredor.android.common.room.observe
import io.reactivex.Flowable
import java.util.Date

/**
 * The stored errors waiting to be published.
 */
@Dao
abstract class ErrorDao(private val database: RoomDatabase) {
    /**
     * Oldest first by time, and only rows still marked published 0.
     */
    @Query("SELECT * FROM errors WHERE published = 0 ORDER BY time")
    protected abstract fun loadUnpublishedErrors(): List<ErrorEntity>

    fun unpublishedErrors(): Flowable<List<ErrorEntity>> = database.observe("errors") { loadUnpublishedErrors() }

    @Query("SELECT COUNT(*) FROM errors WHERE time >= :time")
    protected abstract fun loadCountSince(time: Date): Int

    /**
     * The bound is inclusive, so an error stamped exactly at time is counted.
     */
    fun countErrorsSince(time: Date): Flowable<Int> = database.observe("errors") { loadCountSince(time) }

    /**
     * An error with the same time and message as a stored one is not stored again.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertError(error: ErrorEntity)

    @Query("UPDATE errors SET published = 1 WHERE id = :id")
    abstract fun markPublished(id: Long)

    /**
     * Strictly earlier than time: an error stamped exactly at time stays.
     */
    @Query("DELETE FROM errors WHERE time < :time")
    abstract fun deleteErrorsBefore(time: Date)

    /**
     * Removes every row, published or not.
     */
    @Query("DELETE FROM errors")
    abstract fun clearErrors()
}
