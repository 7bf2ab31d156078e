package app.state2

import app.core.EngineScheduler
import app.core.StateSyncEngine
import core.QueryStateProvider
import io.reactivex.Completable

/**
 * Keeps the query states of the engine in sync with the state endpoint.
 */
interface StateSyncer {
    fun synchronise(
        stateSyncEngine: StateSyncEngine,
        queryStateProvider: QueryStateProvider,
        engineScheduler: EngineScheduler
    ): Completable
}
