package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The context that stored metrics share; metrics point at it by its id.
 */
@Entity(tableName = "metric_sessions")
data class Session(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "session_max_duration") val sessionMaxDuration: Int,
    @ColumnInfo(name = "session_minutes_inactivity") val sessionMinutesInactivity: Int,
    @ColumnInfo(name = "view_id") val viewId: String
)
