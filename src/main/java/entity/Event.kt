package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One stored metric, in the context ([Session]) given by sessionId.
 */
@Entity(tableName = "metrics")
data class Event(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val amount: Double,
    @ColumnInfo(name = "time_created") val timeCreated: Date,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    val dimensions: Map<String, Any>
)
