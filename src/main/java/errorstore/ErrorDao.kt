package errorstore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import errorlog.ErrorEntity
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ErrorDao {
    @Insert
    protected abstract fun insert(error: ErrorEntity): Long

    @Query("SELECT COUNT(*) FROM error_logs WHERE time_stamp >= :from")
    protected abstract fun countSince(from: Date): Int

    /**
     * Stores the error unless limit errors were already stored since from; returns the new id, or
     * null when the quota was reached.
     */
    @Transaction
    open fun insertIfUnderQuota(error: ErrorEntity, from: Date, limit: Int): Long? =
        if (countSince(from) >= limit) null else insert(error)

    @Query("SELECT * FROM error_logs WHERE is_published = 0 ORDER BY time_stamp")
    abstract fun unpublishedErrors(): Flow<List<ErrorEntity>>

    @Query("UPDATE error_logs SET is_published = 1 WHERE id IN (:ids)")
    abstract fun markPublished(ids: List<Long>)
}
