/*
 * Wraps another ConfigApi so that each successful fetch is stored in the repository under its
 * workspace id, and some failures are answered from that stored copy. Success passes through
 * cacheConfiguration; errors go through recoverFromError into fallbackToCache, which asks
 * shouldFallBackToCache before reading the repository.
 */
package sdkconfig

import app.core2.ConfigRepository
import app.core2.isServerError
import com.welredor.android.config.api.ConfigApi
import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Single
import java.io.IOException
import retrofit2.HttpException
import arrow.core.None
import arrow.core.Some
import arrow.core.some
import arrow.core.toOption

internal class CachingConfigApi(
    private val api: ConfigApi,
    private val repository: ConfigRepository<SdkConfiguration>
) : ConfigApi {

    override fun getConfiguration(workspaceId: String): Single<SdkConfiguration> {
        // The store runs as a side effect before the value reaches the subscriber, so it happens
        // before the caller sees the configuration.
        return api.getConfiguration(workspaceId)
            .doOnSuccess { cacheConfiguration(workspaceId, it) }
            .onErrorResumeNext { recoverFromError(workspaceId, it) }
    }

    private fun cacheConfiguration(
        workspaceId: String,
        configuration: SdkConfiguration
    ) = repository.store(workspaceId, configuration)

    private fun recoverFromError(
        workspaceId: String,
        throwable: Throwable
    ): Single<SdkConfiguration> {
        return fallbackToCache(workspaceId, throwable)
    }

    /**
     * Only failures to reach the server, or errors of the server itself, are answered from the
     * stored copy.
     */
    private fun shouldFallBackToCache(throwable: Throwable): Boolean =
        throwable is IOException || (throwable is HttpException && throwable.code().isServerError())

    private fun fallbackToCache(
        workspaceId: String,
        throwable: Throwable
    ): Single<SdkConfiguration> {
        // The throwable becomes None when it is not eligible, and a null from the repository
        // becomes None through toOption. Either case re-emits the original error, for example an
        // IllegalStateException or an empty cache.
        return throwable.some()
            .filter { shouldFallBackToCache(throwable) }
            .flatMap { repository.get(workspaceId).toOption() }
            .let {
                when (it) {
                    is None -> Single.error<SdkConfiguration>(throwable)
                    is Some -> Single.just(it.value)
                }
            }
    }
}
