package errorlog

import com.welredor.android.internal.errorreporting.db.model.HostApp
import clientinfo.Platform
import java.util.Date

/**
 * A new entry defaults to id 0 and starts unpublished.
 */
data class ErrorEntity(
    val id: Long = 0,
    val platform: Platform,
    val sdkVersion: String,
    val qlRuntimeVersion: String?,
    val welredorJavascriptVersion: String?,
    val timeStamp: Date,
    val userId: String?,
    val errorMessage: String?,
    val stackTrace: String?,
    val additionDetails: String?,
    val hostApp: HostApp?,
    val device: String?,
    val isPublished: Boolean = false
)
