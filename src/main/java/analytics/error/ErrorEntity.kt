/*
 * Room entity for one row of the "errors" table: an error message with the time it was recorded,
 * optional context (user id, domain, url, referrer, stack trace, extra details), the user agent
 * and a published flag. Leaving id at 0 lets Room generate it on insert.
 */
package analytics.error

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The unique index on time and error_message means that a second row with the same time and
 * message conflicts on insert. How that conflict ends depends on the insert strategy of whichever
 * DAO writes the row.
 */
@Entity(tableName = "errors", indices = [Index(value = ["time", "error_message"], unique = true)])
data class ErrorEntity(
        @PrimaryKey(autoGenerate= true)
        @ColumnInfo(name = "id") val id: Long = 0,

        @ColumnInfo(name = "time") val time: Date,

        @ColumnInfo(name = "published") val published: Boolean,

        @ColumnInfo(name = "user_id") val userId: String?,

        @ColumnInfo(name = "domain") val domain: String?,

        @ColumnInfo(name = "url") val url: String?,

        @ColumnInfo(name = "referrer") val referrer: String?,

        @ColumnInfo(name = "error_message") val errorMessage: String,

        @ColumnInfo(name = "stack_trace") val stackTrace: String?,

        @ColumnInfo(name = "additional_details") val additionalDetails: String?,

        @ColumnInfo(name = "user_agent") val userAgent: String
)
