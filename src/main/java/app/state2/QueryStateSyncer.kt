package app.state2

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Tuple4
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.model.QueryState
import com.welredor.android.state.PersistedState
import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.state.api.model.StateBody
import com.welredor.android.state.api.model.StateResponse
import app.core.DeviceIdProvider
import app.core.EngineScheduler
import core.QueryStateProvider
import app.core.StateSyncEngine
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.metrics.Metric
import app.metrics.MetricTracker
import network.NetworkErrorHandler
import app.core2.Repository
import sdkconfig.ConfigProvider
import java.util.concurrent.TimeUnit

/**
 * Orchestrates syncing of query state to disk and the endpoint. Also responsible for handling merging external state
 */
class QueryStateSyncer(
    private val lastSentStateRepository: Repository<PersistedState?>,
    private val externalStateRepository: Repository<Pair<String, String>?>,
    private val deviceIdProvider: DeviceIdProvider,
    private val configProvider: ConfigProvider,
    private val api: QueryStateApi,
    private val networkErrorHandler: NetworkErrorHandler,
    private val metricTracker: MetricTracker,
    private val currentTimeFunction: () -> Long
) : StateSyncer {

    override fun synchronise(
        stateSyncEngine: StateSyncEngine,
        queryStateProvider: QueryStateProvider,
        engineScheduler: EngineScheduler
    ): Completable {
        // This is shared by every emission of this subscription and updated from each fetch
        // result.
        var lastFetchedUnseenEventsTime = 0L

        // Any error that reaches the end completes the whole Completable, so syncing stops until
        // synchronise is subscribed again.
        return queryStateWithLastSent(queryStateProvider)
            .flatMapCompletable { (queryState, lastSentState, config, userHasChanged) ->
                Single.fromCallable { trackDeltaCalculation(stateSyncEngine, queryState, lastSentState) }
                    .subscribeOn(engineScheduler.scheduler)
                    .flatMap {
                        // The time from the previous round decides whether the minimum fetch
                        // interval has passed.
                        handleDelta(lastFetchedUnseenEventsTime, config, lastSentState, userHasChanged, it)
                    }
                    .flatMapCompletable { result ->
                        lastFetchedUnseenEventsTime = result.second

                        // With no response (None), only the last-sent query states are stored.
                        // With a response (Some), the fetched state is applied as well.
                        handleFetchResponse(
                            lastSentState,
                            queryState,
                            stateSyncEngine,
                            engineScheduler,
                            result
                        )
                    }
            }
            .compose(networkErrorHandler.completableErrorHandler(true) { "Error synchronising state" })
            .onErrorComplete()
    }

    private fun trackDeltaCalculation(
        stateSyncEngine: StateSyncEngine,
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: PersistedState
    ) = metricTracker.measureTime(
        { stateSyncEngine.calculateDelta(queryState, lastSentState.queryStates) },
        Metric.MetricFactory::calculateDeltaQueryLanguageSeconds
    )

    private fun handleFetchResponse(
        lastSentState: PersistedState,
        queryState: Map<String, QueryState.StateSyncQueryState>,
        stateSyncEngine: StateSyncEngine,
        engineScheduler: EngineScheduler,
        result: Pair<Option<StateResponse>, Long>
    ): CompletableSource =
        when (val response = result.first) {
            is None -> persistLastSentState(lastSentState, queryState)
            is Some -> applyFetchedState(
                stateSyncEngine,
                engineScheduler,
                lastSentState.userId,
                queryState,
                response.value
            )
        }

    private fun applyFetchedState(
        stateSyncEngine: StateSyncEngine,
        engineScheduler: EngineScheduler,
        userId: String,
        queryState: Map<String, QueryState.StateSyncQueryState>,
        response: StateResponse
    ): Completable =
        Single.fromCallable {
            // Conversion runs on the engine scheduler, and the repository writes run on io.
            metricTracker.measureTime(
                { stateSyncEngine.toSyncString(response.state) },
                Metric.MetricFactory::externalStateQueryLanguageSeconds
            )
        }
            .subscribeOn(engineScheduler.scheduler)
            .observeOn(Schedulers.io())
            .doOnSuccess { externalState ->
                externalStateRepository.set(userId to externalState)
                // The stored time comes from the response, so the next request carries it and the
                // next delta is calculated against this query state.
                lastSentStateRepository.set(PersistedState(userId, response.lastFetchedTime, queryState))
            }
            .ignoreElement()

    private fun handleDelta(
        lastFetchedUnseenEventsTime: Long,
        config: SdkConfiguration,
        persistedState: PersistedState,
        userHasChanged: Boolean,
        delta: String
    ): Single<Pair<Option<StateResponse>, Long>> {
        val now = currentTimeFunction()
        // Keep the previous fetch time until the minimum interval has passed
        val fetchUnseenEvents = if (lastFetchedUnseenEventsTime + (config.minFetchIntervalSeconds * 1000L) > now) {
            lastFetchedUnseenEventsTime
        } else now

        return fetchRemoteState(delta, persistedState, userHasChanged)
            .map { it to fetchUnseenEvents }
    }

    private fun persistLastSentState(
        state: PersistedState,
        queryState: Map<String, QueryState.StateSyncQueryState>
    ): Completable =
        Completable.fromAction {
            // Keeps the previous lastFetchedTime and replaces only the query states, which the
            // next delta is calculated against.
            lastSentStateRepository.set(PersistedState(state.userId, state.lastFetchedTime, queryState))
        }.subscribeOn(Schedulers.io())

    private fun queryStateWithLastSent(
        queryStateProvider: QueryStateProvider
    ): Observable<Tuple4<Map<String, QueryState.StateSyncQueryState>, PersistedState, SdkConfiguration, Boolean>> {
        var latestUserId: String? = null

        return queryStateProvider.query()
            .withLatestFrom(configProvider.configuration) { queryState, config -> queryState to config }
            .map { (queryStateWithUserId, config) ->
                val (userId, queryState) = queryStateWithUserId
                // Stored state for another user is ignored and replaced by time 0 and an empty
                // map, so the delta covers the full state.
                val lastSentState = lastSentStateRepository.get().toOption().filter { it.userId == userId }
                // The first emission always counts as a user change because latestUserId starts as
                // null.
                val hasUserChanged = userId != latestUserId
                latestUserId = userId

                Tuple4(
                    queryState,
                    lastSentState.getOrElse { PersistedState(userId, 0L, emptyMap()) },
                    config,
                    hasUserChanged
                )
            }
            // A user change is emitted immediately, otherwise the configured debounce applies
            .debounce { (_, _, config, hasUserChanged) ->
                val debounceDelay = if (hasUserChanged) 0L else config.debounceSeconds
                // A newer emission within the delay drops the pending one, so only the latest
                // query state in a burst is synchronised.
                Observable.timer(debounceDelay, TimeUnit.SECONDS)
            }
    }

    private fun fetchRemoteState(
        delta: String,
        config: PersistedState,
        hasUserChanged: Boolean
    ): Single<Option<StateResponse>> {
        // When the user is unchanged and the delta is "{}", no request is made and None is
        // returned.
        return if (!hasUserChanged && delta == "{}") {
            Single.just<Option<StateResponse>>(None)
        } else {
            api.synchroniseState(
                StateBody(config.userId, deviceIdProvider.getDeviceId().value, delta, config.lastFetchedTime),
                hasUserChanged
            )
                .compose(networkErrorHandler.singleErrorHandler())
        }
            .subscribeOn(Schedulers.io())
    }
}
