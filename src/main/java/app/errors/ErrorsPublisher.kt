package app.errors

import com.welredor.android.internal.errorreporting.api.ErrorsApi
import errorstore.ErrorDao
import kotlinx.coroutines.CancellationException
import logging.Logger
import network.NetworkErrorHandler

/**
 * Sends the stored errors of the newer errors API, each time there are unpublished ones, and marks
 * them published. A batch that can't be sent stays stored for the next change.
 */
internal class ErrorsPublisher(
    private val dao: ErrorDao,
    private val api: ErrorsApi,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {
    suspend fun publish() {
        dao.unpublishedErrors().collect { errors ->
            if (errors.isEmpty()) return@collect
            try {
                networkErrorHandler.retryWhenConnected { api.reportErrors(errors) }
                dao.markPublished(errors.map { it.id })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.e(e) { "Error publishing errors" }
            }
        }
    }
}
