package app.thirdparty.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.welredor.android.common.room.observe
import io.reactivex.Flowable
import soltavan.SoltaVanUsageEntity

/**
 * Stores third-party data usages until they are published.
 */
@Dao
abstract class SoltaVanDao(private val database: RoomDatabase) {
    @Insert
    protected abstract fun insert(usage: SoltaVanUsageEntity): Long

    @Query("DELETE FROM tpd_usages WHERE id NOT IN (SELECT id FROM tpd_usages ORDER BY time DESC, id DESC LIMIT :maxUsages)")
    protected abstract fun keepNewest(maxUsages: Int)

    /**
     * Adds the usage, then drops the oldest so that at most maxUsages stay; returns the new id.
     */
    @Transaction
    open fun add(maxUsages: Int, usage: SoltaVanUsageEntity): Long =
        insert(usage).also { keepNewest(maxUsages) }

    @Query("SELECT * FROM tpd_usages ORDER BY time, id")
    protected abstract fun loadUsages(): List<SoltaVanUsageEntity>

    fun getUsages(): Flowable<List<SoltaVanUsageEntity>> = database.observe("tpd_usages") { loadUsages() }

    @Delete
    abstract fun delete(usage: SoltaVanUsageEntity)

    @Query("DELETE FROM tpd_usages")
    abstract fun clear()
}
