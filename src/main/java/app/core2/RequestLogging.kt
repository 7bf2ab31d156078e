/*
 * Rx extensions that log errors or successes as side effects and pass each stream through
 * unchanged; both error variants share one routine that sorts a failure by its kind and HTTP
 * status.
 */
package app.core2

import io.reactivex.Single
import io.reactivex.Flowable
import logging.Logger
import retrofit2.HttpException
import java.io.IOException

internal fun <T : Any> Flowable<T>.logObservableErrors(
    logger: Logger,
    actionAndResource: String
): Flowable<T> = doOnError { error -> logHttpError(error, logger, actionAndResource) }

internal fun <T : Any> Single<T>.logSingleErrors(
    logger: Logger,
    actionAndResource: String
): Single<T> = doOnError { error -> logHttpError(error, logger, actionAndResource) }

internal fun <T : Any> Single<T>.logSuccess(
    logger: Logger,
    func: (T) -> String
): Single<T> = doOnSuccess { value -> logger.i { func.invoke(value) } }

private fun logHttpError(error: Throwable, logger: Logger, actionAndResource: String) {
    // HTTP errors log at info level without the throwable, while IOException and anything else log
    // at error level with it.
    when {
        error is HttpException -> {
            val code = error.code()
            when {
                // Status ranges are inclusive: 404 gives the credentials hint, 503 the server
                // message, and 302 falls to the unknown branch.
                code.isClientError() -> logger.i {
                    "Error $actionAndResource - please check that your workspace id & API key is correct, or contact customer support (Http error: $code)"
                }
                code.isServerError() -> logger.i { "Error $actionAndResource - server error (Http error: $code)" }
                else -> logger.i { "Error $actionAndResource - unknown server error (Http error: $code)" }
            }
        }
        error is IOException -> logger.e(error) { "Error $actionAndResource - unable to reach servers" }
        else -> logger.e(error) { "Error $actionAndResource - unknown" }
    }
}

internal fun Int.isClientError(): Boolean = this in 400..499

internal fun Int.isSuccessCode(): Boolean = this in 200..299

internal fun Int.isServerError(): Boolean = this in 500..599
