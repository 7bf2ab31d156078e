/*
 * Room entity for the error_logs table, holding one recorded error together with its platform,
 * version, user, device and host-app details, and a flag for whether it has been published.
 */
package errorlog

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welredor.android.internal.errorreporting.db.model.HostApp
import clientinfo.Platform
import java.util.Date

/**
 * An id of 0 lets Room assign the key on insert. HostApp fields become columns prefixed host_app_.
 * New rows start with isPublished false.
 */
@Entity(tableName = "error_logs")
data class ErrorEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val platform: Platform,
    @ColumnInfo(name = "sdk_version") val sdkVersion: String,
    @ColumnInfo(name = "ql_runtime_version") val qlRuntimeVersion: String?,
    @ColumnInfo(name = "welredor_javascript_version") val welredorJavascriptVersion: String?,
    @ColumnInfo(name = "time_stamp") val timeStamp: Date,
    @ColumnInfo(name = "user_id") val userId: String?,
    @ColumnInfo(name = "error_message") val errorMessage: String?,
    @ColumnInfo(name = "stack_trace") val stackTrace: String?,
    @ColumnInfo(name = "addition_details") val additionDetails: String?,
    @Embedded(prefix = "host_app_") val hostApp: HostApp?,
    val device: String?,
    @ColumnInfo(name = "is_published") val isPublished: Boolean = false
)
