package identity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import com.welredor.android.common.room.observe
import entity.AliasEntity
import io.reactivex.Flowable

@Dao
abstract class IdentityDao(private val database: RoomDatabase) {
    @Query("SELECT * FROM aliases ORDER BY tag")
    protected abstract fun loadAliases(): List<AliasEntity>

    fun aliases(): Flowable<List<AliasEntity>> = database.observe("aliases") { loadAliases() }

    /**
     * An alias replaces the one stored under the same tag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg aliases: AliasEntity): List<Long>

    @Query("DELETE FROM aliases WHERE tag = :tag")
    abstract fun deleteByTag(tag: String): Int

    @Query("SELECT tag FROM aliases WHERE expiry <= :time")
    protected abstract fun expiredTags(time: Long): List<String>

    @Query("DELETE FROM aliases WHERE expiry <= :time")
    protected abstract fun deleteExpired(time: Long)

    /**
     * Deletes the aliases whose expiry is at or before time (milliseconds) and gives their tags.
     */
    @Transaction
    open fun deleteAllExpiredIdentities(time: Long): List<String> =
        expiredTags(time).also { deleteExpired(time) }
}
