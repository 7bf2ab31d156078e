/*
 * Uploads stored usage entries to the API while the device is connected and deletes each entry
 * once it is sent. The connectivity state is reduced to a boolean. Going offline switches to a
 * Completable that never ends, which disposes any uploads in progress. Coming online subscribes to
 * the DAO's usages and sends every entry. Stored data too large to read clears the table. An HTTP
 * client error deletes that one entry, and other failures keep the entry for a later pass.
 */
package app.thirdparty

import android.database.sqlite.SQLiteBlobTooBigException
import app.core2.isClientError
import app.core2.logObservableErrors
import app.thirdparty.db.SoltaVanDao
import com.welredor.android.thirdparty.api.SoltaVanApi
import com.welredor.android.thirdparty.api.model.SoltaVanUsageBody
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import network.NetworkConnectivityProvider
import network.NetworkErrorHandler
import retrofit2.HttpException
import soltavan.SoltaVanUsageEntity

class ThirdPartyUsagePublisher(
    private val api: SoltaVanApi,
    private val dao: SoltaVanDao,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    /**
     * Every state other than NOT_CONNECTED maps to true, and distinctUntilChanged ignores moves
     * between those states. Publishing therefore restarts only when the device goes from offline
     * to online.
     */
    fun publishWhenConnected(): Completable {
        return networkConnectivityProvider.networkState()
                .map { it != NetworkConnectivityProvider.ConnectivityState.NOT_CONNECTED }
                .distinctUntilChanged()
                .switchMapCompletable { isConnected ->
                    if (!isConnected) {
                        // Stays idle until connectivity changes again
                        Completable.never()
                    } else {
                        // The inner pipeline swallows per-usage errors. Only a DAO read error
                        // other than a blob-size one can end this Completable with an error.
                        publishPendingUsages()
                    }
                }
    }

    /**
     * Each non-empty list that getUsages emits is uploaded entry by entry through
     * flatMapCompletable, so the uploads run concurrently.
     */
    private fun publishPendingUsages(): Completable {
        return dao.getUsages()
                .doOnError {
                    // Stored usages too large to read are dropped
                    if (it is SQLiteBlobTooBigException) {
                        // doOnError runs before onErrorResumeNext. The table is therefore already
                        // cleared when the stream is replaced with an empty one.
                        dao.clear()
                    }
                }
                .onErrorResumeNext { e: Throwable ->
                    if (e is SQLiteBlobTooBigException) {
                        // The oversized-blob case ends publishing normally and does not propagate
                        // an error.
                        Flowable.empty()
                    } else {
                        Flowable.error(e)
                    }
                }
                .filter { it.isNotEmpty() }
                .logObservableErrors(logger, "Attempting to publish usages")
                .flatMapCompletable { usages ->
                    Observable.fromIterable(usages)
                            .flatMapCompletable { usage -> sendUsage(usage) }
                }
    }

    /**
     * The body is built inside fromCallable, so a conversion failure becomes an error of this
     * Completable. toSingleDefault lets the flowable error handler be composed. The final
     * onErrorComplete keeps one failed usage from stopping the others.
     */
    private fun sendUsage(usage: SoltaVanUsageEntity): Completable =
        Single.fromCallable { usage.toBody() }
                .flatMapCompletable { body -> api.reportUsage(body) }
                .toSingleDefault(true)
                .compose(networkErrorHandler.flowableErrorHandler())
                .ignoreElement()
                .doOnError { exception ->
                    // Client errors will not succeed on retry, so the usage is discarded
                    if (exception is HttpException && exception.code().isClientError()) {
                        // For example, a 400 deletes the stored usage. A 500 or a connection
                        // failure leaves it to be sent again.
                        dao.delete(usage)
                    }
                }
                .doOnComplete {
                    // Runs only after the API call and the first error handler complete without
                    // error.
                    dao.delete(usage)
                }
                .compose(networkErrorHandler.completableErrorHandler {
                    "Error publishing tpd usage: $usage"
                })
                .onErrorComplete()

    companion object {
        // Fields are passed positionally in the body's constructor order.
        private fun SoltaVanUsageEntity.toBody() = SoltaVanUsageBody(
                userId,
                time,
                tpdSegments
        )
    }
}
