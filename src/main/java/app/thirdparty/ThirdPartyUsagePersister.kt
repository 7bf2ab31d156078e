/*
 * Stores third-party segment usage for each user whenever query states or configuration change.
 * Each combined emission becomes a triple of user id, usage map and configuration. Repeated
 * triples are dropped, and the rest are written on the io scheduler. A payload whose JSON is too
 * long is reported and skipped. Every error is swallowed per item, so the stream keeps running.
 */
package app.thirdparty

import app.thirdparty.db.SoltaVanDao
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.model.QueryState
import app.errorreporting.ErrorReporter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.Date
import json.toJson
import logging.Logger
import sdkconfig.ConfigProvider
import soltavan.SoltaVanUsageEntity

class ThirdPartyUsagePersister(
    private val queryStateObservable: Observable<Pair<String, Map<String, QueryState>>>,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val dao: SoltaVanDao,
    private val logger: Logger,
    private val currentTimeFunc: () -> Date
) {
    /**
     * Saves run through flatMapCompletable, so they can overlap rather than run strictly in order.
     */
    fun observeUsages(): Completable {
        return Observables.combineLatest(queryStateObservable, configProvider.configuration)
                .map(::toUserUsage)
                .distinctUntilChanged()
                .flatMapCompletable { (userId, tpdUsage, config) ->
                    val jsonSize = measureSize(tpdUsage)
                    (if (jsonSize <= MAX_USAGE_PAYLOAD_SIZE) {
                        // The configuration's usage limit is passed along with the entity.
                        // Whatever dao.add returns is only logged in doOnSuccess.
                        Single.fromCallable {
                            dao.add(
                                    config.maxTpdUsagesToPersist,
                                    SoltaVanUsageEntity(
                                            time = currentTimeFunc(),
                                            userId = userId,
                                            tpdSegments = tpdUsage
                                    )
                            )
                        }
                    } else {
                        // For example, a usage that serializes to 60000 characters exceeds 51200.
                        // It becomes an error, is reported and logged, and is not stored.
                        Single.error(UsageTooLargeException(jsonSize, MAX_USAGE_PAYLOAD_SIZE))
                    })
                            .subscribeOn(Schedulers.io())
                            .doOnError {
                                errorReporter.report("Cannot persist tpd usage: $tpdUsage", it)
                            }
                            .doOnSuccess {
                                logger.debug { "Persisted tpd usage - $tpdUsage ($it)" }
                            }
                            .ignoreElement()
                            .onErrorResumeNext { Completable.complete() }
                }
    }

    /**
     * Reshapes ((userId, states), config) into a Triple. distinctUntilChanged compares whole
     * triples, so a configuration change alone stores the same usage again.
     */
    private fun toUserUsage(userAndStates: Pair<Pair<String, Map<String, QueryState>>, SdkConfiguration>) =
            Triple(userAndStates.first.first, userAndStates.first.second.toUsageMap(), userAndStates.second)

    companion object {
        // Upper bound for the JSON length of a single usage entry
        private const val MAX_USAGE_PAYLOAD_SIZE = 51200

        // Counts the characters of the JSON string, not its encoded bytes.
        private fun measureSize(tpdUsage: Map<String, Any>) = tpdUsage.toJson().length

        // Queries with no segments are dropped. A state map in which every query is empty still
        // yields an empty map, and that empty map is stored.
        private fun Map<String, QueryState>.toUsageMap() = this
                .filter { (_, state) -> state.tpdSegments().isNotEmpty() }
                .mapValues { (_, state) -> state.tpdSegments() }
    }
}
