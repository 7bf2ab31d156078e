/*
 * Adds logging, error reporting and retry with exponential backoff to RxJava Singles and
 * Completables and to suspend blocks. The Single and Completable transformers only log and report
 * through handleError. The retrying paths, handleThrowable for Rx and retryWhenConnectedFlow for
 * coroutines, share computeDelay and maxAttempts. After an IOException both wait for a
 * connectivity state other than NOT_CONNECTED, and HTTP client errors are never retried.
 */
package network

import app.core2.RequestException
import app.core2.isClientError
import app.core2.mapHttpError
import app.errorreporting.ErrorReporter
import com.welredor.android.common.model.RequestError
import com.squareup.moshi.JsonAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import logging.Logger
import network.NetworkConnectivityProvider.ConnectivityState
import org.reactivestreams.Publisher
import retrofit2.HttpException

/**
 * Error handling for the SDK's requests: logging and reporting of failures, and retries that wait
 * for connectivity.
 */
interface NetworkErrorHandler {
    /**
     * Runs block again, after a backoff, while it fails with a network or server error.
     */
    suspend fun <T> retryWhenConnected(block: suspend () -> T): T

    /**
     * The returned transformer logs and reports errors but neither retries nor swallows them;
     * errorMessageFunc supplies the text.
     */
    fun completableErrorHandler(retry: Boolean = false, errorMessageFunc: () -> String = { "Request failed" }): CompletableTransformer

    fun <T> singleErrorHandler(retry: Boolean = false, errorMessageFunc: () -> String = { "Request failed" }): SingleTransformer<T, T>

    /**
     * Resubscribes after a backoff on network and server errors, waiting for connectivity after
     * a network error.
     */
    fun <T> flowableErrorHandler(): SingleTransformer<T, T>
}

/**
 * baseDelay is the first backoff in milliseconds; maxAttempts caps the retries in both the Rx and
 * the Flow path.
 */
class NetworkErrorHandlerImpl(
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val errorAdapter: JsonAdapter<RequestError>,
    private val logger: Logger,
    private val errorReporter: ErrorReporter,
    private val baseDelay: Long = 500L,
    private val maxAttempts: Int = 3
) : NetworkErrorHandler {

    /**
     * Emits the first connectivity state other than NOT_CONNECTED, letting the retry resubscribe.
     */
    private fun retryAfterDelay(delay: Long): Flowable<ConnectivityState> =
        networkConnectivityProvider.networkState()
            .toFlowable(BackpressureStrategy.ERROR)
            .filter { it != ConnectivityState.NOT_CONNECTED }
            .take(1)
            .map { it }
            .observeOn(Schedulers.io())

    private fun <T> applySingleErrorHandling(retry: Boolean, errorMessageFunc: () -> String, upstream: Single<T>): SingleSource<T> =
        upstream.doOnError { onSingleError(retry, errorMessageFunc, it) }

    private fun onSingleError(retry: Boolean, errorMessageFunc: () -> String, e: Throwable) = handleError(retry, errorMessageFunc, e)

    private fun applyCompletableErrorHandling(retry: Boolean, errorMessageFunc: () -> String, upstream: Completable): CompletableSource =
        upstream.doOnError { onCompletableError(retry, errorMessageFunc, it) }

    private fun onCompletableError(retry: Boolean, errorMessageFunc: () -> String, e: Throwable) = handleError(retry, errorMessageFunc, e)

    /**
     * IOExceptions are ignored, HTTP errors are always logged and sometimes reported, and any
     * other error is reported without logging.
     */
    private fun handleError(retry: Boolean, errorMessageFunc: () -> String, e: Throwable) {
        when (e) {
            is IOException -> {
                // Network errors are not reported
            }

            is HttpException -> {
                // When mapHttpError yields a RequestException, its localized message is logged
                // instead of the caller's.
                val httpException: Throwable = e.mapHttpError(errorAdapter)
                when {
                    httpException is RequestException -> logger.e(e, ErrorMessageFunc(httpException))
                    else -> logger.e(e, errorMessageFunc)
                }
                // Here retry only gates reporting: client HTTP errors are reported when it is
                // true, and other HTTP errors never are.
                if (retry && e.code().isClientError()) {
                    errorReporter.report(errorMessageFunc(), httpException)
                }
            }

            else -> {
                errorReporter.report(errorMessageFunc(), e)
            }
        }
    }

    private fun <T> applyRetryWhenConnected(upstream: Single<T>): SingleSource<T> {
        // There is one counter per applied transformer, shared by every subscription of the
        // returned Single; success resets it, so a later failure run starts from zero.
        val attempt = Ref.IntRef()
        attempt.element = 0

        // retryWhen resubscribes each time handleThrowable's Publisher emits, and fails the Single
        // when it errors.
        return upstream
            .doOnSuccess { attempt.element = 0 }
            .retryWhen { errors ->
                errors.flatMap { error ->
                    handleThrowable(attempt, error)
                }
            }
    }

    private fun handleThrowable(attempt: Ref.IntRef, throwable: Throwable): Publisher<out Any?> {
        // With the defaults the counter goes 1, 2, 3 on the first three failures, giving retries
        // after 500, 1000 and 2000 ms; the fourth failure is passed through.
        if (attempt.element >= maxAttempts) {
            return Flowable.error(throwable)
        }
        attempt.element += 1
        val delay = computeDelay(attempt.element)
        return when {
            // Network errors wait out the backoff, then wait for a state other than NOT_CONNECTED,
            // whose single item triggers the resubscription.
            throwable is IOException -> Flowable
                .timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(::retryAfterDelay)
            // Client errors fail at once; other HTTP statuses retry after the plain backoff, with
            // no connectivity check.
            throwable is HttpException ->
                if (throwable.code().isClientError()) Flowable.error(throwable)
                else Flowable.timer(delay, TimeUnit.MILLISECONDS)
            else -> Flowable.error(throwable)
        }
    }

    // Doubles the base delay for every attempt after the first
    fun computeDelay(attempt: Int): Long {
        // Attempt 1 gives baseDelay, 2 gives twice it and 3 four times; attempt 0 or less skips
        // the loop and also gives baseDelay.
        var calculatedDelay = baseDelay
        var current = 1
        while (current < attempt) {
            current++
            calculatedDelay *= 2L
        }
        // max keeps the result at least baseDelay if repeated doubling overflows Long to zero or
        // below.
        return max(baseDelay, calculatedDelay)
    }

    // -- Flow-based path --
    fun <T> Flow<T>.retryWhenConnectedFlow(): Flow<T> =
        retryWhen { error, attempt ->
            val backoff = computeDelay(attempt.toInt())
            // Flow's attempt counts from 0, so the defaults retry at attempts 0, 1 and 2 with
            // backoffs of 500, 500 and 1000 ms, then give up.
            if (attempt >= maxAttempts) {
                return@retryWhen false
            }
            when {
                error is IOException -> {
                    delay(backoff)
                    // If the first emitted state is NOT_CONNECTED, the retry suspends until a
                    // later state differs; otherwise it retries right after the backoff.
                    val state = networkConnectivityProvider.networkState().awaitFirst()
                    if (state == ConnectivityState.NOT_CONNECTED) {
                        networkConnectivityProvider.networkState().asFlow().first { it != ConnectivityState.NOT_CONNECTED }
                    }
                    true
                }
                // Non-client HTTP errors retry after the backoff alone; anything else, client
                // errors included, stops the retries and is rethrown.
                error is HttpException && !error.code().isClientError() -> {
                    delay(backoff)
                    true
                }
                else -> false
            }
        }

    /**
     * block runs once per collection; first returns its value, or rethrows the last error once the
     * retries stop.
     */
    override suspend fun <T> retryWhenConnected(block: suspend () -> T): T =
        flow { emit(block()) }
            .retryWhenConnectedFlow()
            .first()

    override fun completableErrorHandler(retry: Boolean, errorMessageFunc: () -> String): CompletableTransformer =
        CompletableTransformer { upstream ->
            applyCompletableErrorHandling(retry, errorMessageFunc, upstream)
        }

    override fun <T> singleErrorHandler(retry: Boolean, errorMessageFunc: () -> String): SingleTransformer<T, T> =
        SingleTransformer { upstream ->
            applySingleErrorHandling(retry, errorMessageFunc, upstream)
        }

    override fun <T> flowableErrorHandler(): SingleTransformer<T, T> =
        SingleTransformer { upstream ->
            applyRetryWhenConnected(upstream)
        }

}
