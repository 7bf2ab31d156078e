package app.core2

import io.reactivex.Flowable
import logging.Logger

/**
 * Logs the message at debug level for every item the Flowable emits.
 */
internal fun <T> Flowable<T>.log(logger: Logger, message: String): Flowable<T> =
    doOnNext { logger.d { message } }
