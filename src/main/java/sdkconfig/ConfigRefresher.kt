/*
 * Polls a ConfigApi for one workspace and publishes each changed configuration on a shared
 * BehaviorSubject. start() builds a feedback loop: each fetched configuration's
 * refreshIntervalInSeconds is pushed back into a subject that schedules the next fetch. The latest
 * emitted value is held in a Ref created per start() call, and failed fetches fall back to it.
 * Nothing reaches configuration until start() is subscribed.
 */
package sdkconfig

import app.core2.logSingleErrors
import app.core2.logSuccess
import com.welredor.android.config.api.ConfigApi
import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import logging.Logger
import network.NetworkErrorHandler
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.some

internal class ConfigRefresher(
    private val workspaceId: String,
    private val api: ConfigApi,
    private val logger: Logger,
    private val networkErrorHandler: NetworkErrorHandler
) : ConfigProvider {
    /**
     * New subscribers to configuration get the most recent value at once, then later changes.
     */
    private val configSubject = BehaviorSubject.create<SdkConfiguration>()
    override val configuration: Observable<SdkConfiguration> = configSubject

    /**
     * A failure is logged, passed through the network error handler's transformer, and only then
     * replaced by the last emitted configuration, if there is one.
     */
    private fun fetchConfiguration(
        lastEmitted: Ref.ObjectRef<Option<SdkConfiguration>>
    ) = requestConfiguration()
        .logSingleErrors(logger, "fetching configuration")
        .logSuccess(logger, FetchedLogMessage)
        .compose(networkErrorHandler.singleErrorHandler())
        .onErrorResumeNext { throwable ->
            fallbackOnError(lastEmitted, throwable)
        }

    private fun fallbackOnError(
        lastEmitted: Ref.ObjectRef<Option<SdkConfiguration>>,
        throwable: Throwable
    ): Single<SdkConfiguration> = toConfigSingle(lastEmitted.element, throwable)

    // Falls back to the last emitted configuration, if there is one
    private fun toConfigSingle(
        lastEmitted: Option<SdkConfiguration>,
        throwable: Throwable
    ): Single<SdkConfiguration> {
        // With nothing emitted yet, the error escapes and ends the stream returned by start().
        return when (lastEmitted) {
            is None -> Single.error<SdkConfiguration>(throwable)
            is Some -> Single.just(lastEmitted.value)
        }
    }
    private object FetchedLogMessage : (SdkConfiguration) -> String {
        operator override fun invoke(config: SdkConfiguration): String {
            return "Fetched configuration information"; }
    }

    private fun fetchAfterDelay(lastEmitted: Ref.ObjectRef<Option<SdkConfiguration>>, i: Long): ObservableSource<out SdkConfiguration> {
        // The timer emits once, so each call makes exactly one fetch after i seconds.
        return Observable.timer(i, TimeUnit.SECONDS).switchMapSingle {
            fetchConfiguration(lastEmitted)
        }
    }

    /**
     * Deferring makes every subscription, and so every timer tick, issue a fresh request rather
     * than reuse one built at assembly time.
     */
    private fun requestConfiguration(): Single<SdkConfiguration> = Single.defer { api.getConfiguration(workspaceId) }

    private fun updateLastEmitted(
        lastEmitted: Ref.ObjectRef<Option<SdkConfiguration>>,
        configuration: SdkConfiguration
    ) {
        configSubject.onNext(configuration)
        lastEmitted.element = configuration.some()
    }
    /**
     * The returned Completable never completes on its own, because intervalSubject is never
     * completed. It ends only on an error or on disposal.
     */
    fun start(): Completable {
        val intervalSubject = PublishSubject.create<Long>()
        val lastEmitted = Ref.ObjectRef<Option<SdkConfiguration>>()
        lastEmitted.element = None

        // The interval is fed back before distinctUntilChanged, so an unchanged or fallback
        // configuration still schedules the next fetch. Only changed ones reach configSubject.
        return intervalSubject
            .startWith(0L)
            .switchMap { interval ->
                fetchAfterDelay(lastEmitted, interval)
            }
            .doOnNext { configuration -> intervalSubject.onNext(configuration.refreshIntervalInSeconds) }
            .distinctUntilChanged()
            .doOnNext { configuration -> updateLastEmitted(lastEmitted, configuration) }
            .subscribeOn(Schedulers.io())
            .ignoreElements()
    }
}
