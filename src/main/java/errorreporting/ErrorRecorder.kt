/*
 * Declares the contract for storing an error entity: success yields Unit, failure yields a
 * RecordResult that separates a reached quota from any other error, and create wires the
 * implementation to a DAO, configuration source and clock.
 */
package errorreporting

import arrow.core.Either
import errorlog.ErrorEntity
import errorstore.ErrorDao
import sdkconfig.ConfigProvider

internal interface ErrorRecorder {

    suspend fun recordError(errorEntity: ErrorEntity): Either<RecordResult, Unit>

    sealed class RecordResult {
        object QuotaReached : RecordResult()

        data class Other(val e: Throwable) : RecordResult()
    }

    companion object {
        fun create(
            errorDao: ErrorDao,
            configProvider: ConfigProvider,
            currentTimeFunc: () -> Long
        ): ErrorRecorder {
            return ErrorRecorderImpl(errorDao, configProvider, currentTimeFunc)
        }
    }
}
