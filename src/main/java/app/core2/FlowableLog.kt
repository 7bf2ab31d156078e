package app.core2

import io.reactivex.Flowable
import qw.Logger2

/**
 * Logs the message at debug level for every item the Flowable emits.
 */
internal fun <T> Flowable<T>.log(logger: Logger2, message: String): Flowable<T> =
    doOnNext { logger.d { message } }
