package errorstore

import errorlog.ErrorEntity
import java.util.Date

interface ErrorDao {
    /**
     * Stores the error unless limit errors were already stored since from; returns the new id, or
     * null when the quota was reached.
     */
    suspend fun insertIfUnderQuota(error: ErrorEntity, from: Date, limit: Int): Long?
}
