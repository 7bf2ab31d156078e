/*
 * Fetches third-party segment data for a set of aliases from SoltaVanApi and caches the last
 * result together with the aliases it was fetched for. observeData emits one result on
 * subscription, then after a short delay refetches on each later session change. Each result is
 * tagged with whether it came from the API or the cache. A failed request falls back to the cached
 * data, or to an empty map when the cached aliases differ.
 */
package app.thirdparty

import app.core2.Repository
import app.engine.SessionIdProvider
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.thirdparty.api.SoltaVanApi
import com.welredor.android.thirdparty.api.model.SoltaVanBody
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import network.NetworkErrorHandler
import java.util.concurrent.TimeUnit

class SoltaVanRepository(
    private val api: SoltaVanApi,
    private val sessionIdProvider: SessionIdProvider,
    private val repository: Repository<Pair<Map<String, String>, Map<String, List<String>>>>,
    private val networkErrorHandler: NetworkErrorHandler
) : ThirdPartyRequest {

    companion object {
        private const val GET_DATA_AFTER_SESSION_CHANGE_DELAY_MS = 100L
    }

    override fun observeData(aliases: Map<String, String>): Observable<Pair<Map<String, List<String>>, ThirdPartyRequest.Source>> =
        Single.defer { getDataWithCacheFallback(aliases) }
            .toObservable()
            .concatWith(
                Single.timer(
                    GET_DATA_AFTER_SESSION_CHANGE_DELAY_MS,
                    TimeUnit.MILLISECONDS
                ).flatMapObservable { sessionChanges(aliases) }
            )
            .subscribeOn(Schedulers.io())

    private fun getDataAndPersist(aliases: Map<String, String>) =
        if (aliases.isEmpty()) {
            Single.just(emptyMap<String, List<String>>() to ThirdPartyRequest.Source.CACHE)
        } else {
            Single.defer { fetchData(aliases) }
                .doOnSuccess { persistData(aliases, it) }
                .map { apiResult(it) }
        }

    private fun fetchData(aliases: Map<String, String>): Single<Map<String, List<String>>> =
        api.getData(SoltaVanBody(aliases))

    private fun persistData(
        aliases: Map<String, String>,
        data: Map<String, List<String>>
    ) = repository.set(Pair(aliases, data))

    private fun apiResult(data: Map<String, List<String>>) =
        data to ThirdPartyRequest.Source.API

    private fun getFromCache(aliases: Map<String, String>) =
        Single.fromCallable { loadCachedData(aliases) }
            .map { cacheResult(it) }

    private fun loadCachedData(aliases: Map<String, String>) =
        repository.get().toOption().filter { it.first == aliases }.map { it.second }.getOrElse {
            emptyMap()
        }

    private fun cacheResult(data: Map<String, List<String>>) =
        data to ThirdPartyRequest.Source.CACHE

    /**
     * Used for session-triggered refreshes: errors first pass through the shared network error
     * handler, and any error still left falls back to the cache, so one failed refresh does not
     * end the session stream.
     */
    private fun getDataWithErrorHandling(aliases: Map<String, String>) =
        getDataAndPersist(aliases)
            .compose(networkErrorHandler.singleErrorHandler())
            .onErrorResumeNext { _: Throwable -> getFromCache(aliases) }

    private fun getDataWithCacheFallback(aliases: Map<String, String>) =
        getDataAndPersist(aliases).onErrorResumeNext { _: Throwable -> getFromCache(aliases) }

    private fun sessionChanges(aliases: Map<String, String>) =
        sessionIdProvider.observeSessions()
            .skip(1)
            .switchMapSingle { getDataWithErrorHandling(aliases) }
}
