package app.core2

import k20.B
import k20.f_2
import qw.Logger2

// Logs the header, then every item of each emitted list
internal fun <T> f_2<List<T>>.logEach(logger: Logger2, header: String): f_2<List<T>> = B {
    logger.d { "$header:" }
    // An empty list logs only the header.
    it.forEach { logger.d { it.toString() } }
}
