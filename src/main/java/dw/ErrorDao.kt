package dw

import analytics.error.ErrorEntity
import io.reactivex.Flowable
import java.util.Date

/**
 * The stored errors waiting to be published.
 */
interface ErrorDao {
    fun unpublishedErrors(): Flowable<List<ErrorEntity>>

    fun countErrorsSince(time: Date): Flowable<Int>

    fun insertError(error: ErrorEntity)

    fun markPublished(id: Long)

    fun deleteErrorsBefore(time: Date)

    fun clearErrors()
}
