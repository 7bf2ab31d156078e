package common

import io.reactivex.Observable
import logging.Logger

/** Logs every item with the message before passing it on. */
internal fun <T : Any> Observable<T>.log(logger: Logger, message: String): Observable<T> =
    doOnNext { logger.debug { "$message: $it" } }

/**
 * Pairs every item with the one before it; the first item is paired with itself.
 */
internal fun <T : Any> Observable<T>.pairWithPrevious(): Observable<Pair<T, T>> =
    scan(emptyList<T>()) { window, item -> (window + item).takeLast(2) }
        .skip(1)
        .map { window -> Pair(window.first(), window.last()) }
