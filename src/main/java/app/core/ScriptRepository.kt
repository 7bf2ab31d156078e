/*
 * Keeps a workspace script current, pushes each new version to subscribers, and persists it
 * through a repository. Nothing is emitted until sync() is subscribed. sync() first does one
 * fetch, falling back to the stored script if that fails. It then fetches again on a timer whose
 * interval comes from the SDK configuration. The mutable script field is shared state: successful
 * fetches update it, and it is read both for the fallback and to decide whether the first timed
 * fetch runs at once. Distinct values go into a BehaviorSubject, which getScripts() exposes.
 */
package app.core

import app.core2.Repository
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import network.NetworkErrorHandler
import sdkconfig.ConfigProvider
import java.util.concurrent.TimeUnit

// store and retrieve
internal class ScriptRepository(
    private val workspaceId: String,
    private val repository: Repository<String>,
    private val configProvider: ConfigProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val endpoint: (String) -> Single<String>
) : ScriptProvider {

    /**
     * Trimmed on load, so it compares equal to fetched scripts, which are trimmed the same way.
     */
    private var script: Option<String> = Option.fromNullable(repository
        .get())
        .map { it.trim() }

    /**
     * Replays the latest script to late subscribers of getScripts(), and holds no value until
     * sync() emits one.
     */
    private val scriptSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private val scripts: Observable<String> = scriptSubject

    private fun fetchScript(): Single<String> {
        return endpoint.invoke(workspaceId)
            .map(this@ScriptRepository::trimScript)
            .compose(networkErrorHandler.singleErrorHandler { "Error retrieving script" })
            .doOnSuccess(this::cacheScript)
    }

    // Persists the script only when it differs from the cached one
    private fun cacheScript(script: String) {
        // Yields None when nothing is cached or the cached value differs, so cached "a" and
        // fetched "b" stores "b".
        val cachedScript = this.script.filter { it == script }

        when (cachedScript) {
            is None -> {
                repository.set(script)
                this.script = Option.fromNullable(script)
            }
            is Some -> Unit
        }
    }

    private fun trimScript(it: String) = it.trim()

    private val scriptFromCache: Maybe<String>
        get() = script.map { Maybe.just(it) }.getOrElse { Maybe.empty<String>() }

    /**
     * switchMap drops the old timer when the configuration emits again, then restarts refreshing
     * with the new interval.
     */
    private val configScripts: Observable<String>
        get() = configProvider.configuration
            .map(this::getRefreshInterval)
            .switchMap { scheduleRefresh(it) }

    private fun getRefreshInterval(it: SdkConfiguration): Long = it.scriptRefreshIntervalSeconds

    // Fetches immediately when nothing is cached, otherwise waits for the first interval
    private fun scheduleRefresh(timeInSeconds: Long): Observable<String> {

        // Reads script when each configuration arrives, so a startup fetch that succeeded gives a
        // delayed first tick.
        @Suppress("CheckResult")
        val timer =
            when (script) {
                is None -> Observable.interval(0, timeInSeconds, TimeUnit.SECONDS)
                is Some -> Observable.interval(timeInSeconds, TimeUnit.SECONDS)
            }
        // A new tick disposes of a fetch still in flight from the previous tick.
        return timer.switchMapMaybe(this::fetchScriptOnTick)
    }

    /**
     * onErrorComplete turns a failed fetch into an empty result, so one error does not end the
     * interval.
     */
    private fun fetchScriptOnTick(tick: Long): MaybeSource<String> =
        fetchScript()
            .compose(networkErrorHandler.singleErrorHandler())
            .toMaybe()
            .onErrorComplete()

    /**
     * On fetch error this resumes with the cached script, or completes empty if none exists, and
     * the concat then moves on to the timed refreshes.
     */
    private val scriptOrCache: Maybe<String>
        get() = fetchScript()
            .toMaybe()
            .onErrorResumeNext(this::fallbackToCache)

    private fun fallbackToCache(throwable: Throwable) = scriptFromCache

    private fun emitScript(s: String) =
        scriptSubject.onNext(s)

    override fun getScripts(): Observable<String> = scripts

    // Entry point
    fun sync(): Completable = Observable.concatArray(scriptOrCache.toObservable(), configScripts)
        .subscribeOn(Schedulers.io())
        .distinctUntilChanged()
        .doOnNext(this::emitScript)
        .ignoreElements()
}
