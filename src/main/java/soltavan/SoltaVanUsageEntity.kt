/*
 * Room entity for one row of tpd_usages; leaving id at 0 lets Room generate the key on insert.
 */
package soltavan

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "tpd_usages")
data class SoltaVanUsageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val time: Date,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "tpd_segments") val tpdSegments: Map<String, Any>
)
