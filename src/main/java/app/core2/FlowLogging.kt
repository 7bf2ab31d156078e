package app.core2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.Logger

// Logs the header, then every item of each emitted list
internal fun <T> Flow<List<T>>.logEach(logger: Logger, header: String): Flow<List<T>> = onEach {
    logger.d { "$header:" }
    // An empty list logs only the header.
    it.forEach { logger.d { it.toString() } }
}
