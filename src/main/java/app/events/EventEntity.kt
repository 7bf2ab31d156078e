package app.events

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * An event stored for publishing; status is "UNPUBLISHED" until it is sent. An event without a
 * session id has not been through the engine yet; eventId is the server's id of an event fetched
 * from it.
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "user_id") val userId: String?,
    val name: String,
    val timestamp: Date,
    @ColumnInfo(name = "session_id") val sessionId: String?,
    @ColumnInfo(name = "visit_id") val visitId: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>,
    val status: String,
    @ColumnInfo(name = "event_id") val eventId: String? = null,
    val namespace: String? = null
)
