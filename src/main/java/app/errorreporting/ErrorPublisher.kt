/*
 * Uploads locally stored error records to the error API, driven by connectivity changes.
 * publishWhenConnected turns each network state into a connected flag. Each time the flag becomes
 * true, it reads the unpublished errors from the DAO and reports each one. When the flag becomes
 * false, the running upload is cancelled. A record is marked published after a successful report
 * or a client-error rejection, so only records that failed for other reasons stay pending.
 */
package app.errorreporting

import android.database.sqlite.SQLiteBlobTooBigException
import com.welredor.android.errorreporting.api.ErrorApi
import com.welredor.android.errorreporting.api.model.ReportErrorBody
import dw.ErrorDao
import analytics.error.ErrorEntity
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import logging.Logger
import retrofit2.HttpException
import app.core2.isClientError
import app.core2.log
import network.NetworkConnectivityProvider
import network.NetworkErrorHandler

/**
 * Publishes the errors stored on the device to the error API while the network is connected.
 */
class ErrorPublisher constructor(
    private val api: ErrorApi,
    private val dao: ErrorDao,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    /**
     * distinctUntilChanged keeps repeated connected states from restarting publishing.
     * switchMapCompletable disposes the current publishErrors run whenever the flag flips. While
     * disconnected, Completable.never keeps the inner stream idle.
     */
    fun publishWhenConnected(): Completable =
        networkConnectivityProvider
            .networkState()
            .map(::isConnected)
            .distinctUntilChanged()
            .switchMapCompletable { onConnectivityChanged(it) }

    private fun isConnected(it: NetworkConnectivityProvider.ConnectivityState): Boolean =
        it != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED

    private fun onConnectivityChanged(it: Boolean): CompletableSource =
        if (it) publishErrors() else Completable.never()

    /**
     * Each list emitted by the DAO is logged and published as one batch, and empty lists are
     * skipped. A SQLiteBlobTooBigException from reading clears all stored errors and ends this run
     * quietly. Any other read failure propagates.
     */
    private fun publishErrors(): Completable = dao
        .unpublishedErrors()
        .doOnError(::onPublishFailure)
        .onErrorResumeNext(::mapPublishError)
        .filter(::hasErrors)
        .log(logger, "Attempting to publish errors")
        .flatMapCompletable(::publishBatch)

    private fun onPublishFailure(e: Throwable) {
        if (e is SQLiteBlobTooBigException) {
            dao.clearErrors()
        }
    }

    private fun mapPublishError(e: Throwable): Flowable<List<ErrorEntity>> =
        if (e is SQLiteBlobTooBigException) Flowable.empty() else Flowable.error(e)

    private fun hasErrors(it: List<ErrorEntity>): Boolean = it.isNotEmpty()

    private fun publishBatch(errors: List<ErrorEntity>): CompletableSource =
        Observable
            .fromIterable(errors)
            .flatMapCompletable(::publishError)

    private fun publishError(it: ErrorEntity): CompletableSource = reportError(it)

    /**
     * onErrorComplete swallows each report failure, so one failed record does not stop the rest of
     * the batch.
     */
    private fun reportError(error: ErrorEntity): Completable = api
        .reportError(error.toReportBody())
        .toSingleDefault(true)
        .compose(networkErrorHandler.flowableErrorHandler())
        .ignoreElement()
        .doOnError { e -> onReportFailure(error, e) }
        .doOnComplete { dao.markPublished(error.id) }
        .onErrorComplete()

    private fun onReportFailure(error: ErrorEntity, e: Throwable) {
        // A 4xx response is treated as a permanent rejection, so the record is marked published
        // and not retried.
        if (e is HttpException && e.code().isClientError()) {
            dao.markPublished(error.id)
        }
    }
}

private fun ErrorEntity.toReportBody(): ReportErrorBody =
    ReportErrorBody(
        userId = userId,
        domain = domain,
        url = url,
        referrer = referrer,
        errorMessage = errorMessage,
        errorStacktrace = stackTrace,
        additionalInformation = additionalDetails,
        userAgent = userAgent
    )
