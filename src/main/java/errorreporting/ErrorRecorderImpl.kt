/*
 * Stores an error only while the count in the current quota window stays under the configured
 * limit. recordError awaits the first configuration emission, derives the window start from the
 * injected clock and lets the DAO check and insert; a thrown exception becomes Other, a null DAO
 * result becomes QuotaReached.
 */
package errorreporting

import arrow.core.Either
import arrow.core.flatMap
import errorlog.ErrorEntity
import errorreporting.ErrorRecorder.RecordResult
import errorstore.ErrorDao
import kotlinx.coroutines.rx2.awaitFirstOrElse
import sdkconfig.ConfigProvider
import java.util.Date
import java.util.concurrent.TimeUnit

internal class ErrorRecorderImpl(
    private val errorDao: ErrorDao,
    private val configProvider: ConfigProvider,
    private val currentTimeFunc: () -> Long
) : ErrorRecorder {

    override suspend fun recordError(errorEntity: ErrorEntity): Either<RecordResult, Unit> =
        Either.catch {
            // If the configuration source completes without emitting, the thrown
            // NoSuchElementException is caught by Either.catch and reported as Other.
            val config = configProvider.configuration
                .awaitFirstOrElse { throw NoSuchElementException("Missing SDK configuration") }

            // Start of the period over which the error quota is counted
            val from = Date(
                currentTimeFunc() -
                    TimeUnit.MILLISECONDS.convert(
                        config.errorQuotaPeriodInSeconds,
                        TimeUnit.SECONDS
                    )
            )

            // For example, a clock value of 1,000,000 ms and a 600 s period give from = 400,000
            // ms, which is passed with the limit.
            errorDao.insertIfUnderQuota(errorEntity, from, config.errorQuotaLimit)
        }.mapLeft(RecordResult::Other)
            .flatMap {
                // A null result means the error was not stored because the quota was reached
                if (it == null) Either.Left(RecordResult.QuotaReached) else Either.Right(Unit)
            }
}
