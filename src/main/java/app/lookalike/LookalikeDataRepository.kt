/*
 * Keeps the current models in a BehaviorSubject seeded from the repository. fetchLookalikes
 * refreshes them whenever the session id changes, but only while it is subscribed. lookalikeData
 * subscribers get the latest models at once, then each later change.
 */
package app.lookalike

import app.core2.Repository
import app.engine.SessionIdProvider
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.lookalike.api.LookalikeDataApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import network.NetworkErrorHandler

/**
 * The workspace's lookalike models: the stored ones (none at first), then those fetched at the
 * start of each session.
 */
internal class LookalikeDataRepository(
    private val workspaceId: String,
    private val api: LookalikeDataApi,
    private val sessionIdProvider: SessionIdProvider,
    private val repository: Repository<LookalikeData>,
    private val networkErrorHandler: NetworkErrorHandler
) : LookalikeProvider {

    /**
     * Seeded so that every subscriber gets a value at once. A null stored value becomes an empty
     * model list.
     */
    private val lookalikeSubject =
        BehaviorSubject.createDefault(repository.get() ?: LookalikeData(emptyList()))

    /**
     * Drops data equal to the previous value, such as a fetch that returns the stored models
     * again.
     */
    override fun lookalikeData(): Observable<LookalikeData> = lookalikeSubject.distinctUntilChanged()

    /**
     * A failed fetch keeps the models there are.
     */
    fun fetchLookalikes(): Completable =
        sessionIdProvider.observeSessions()
            .map { it.sessionId }
            .distinctUntilChanged()
            .switchMapMaybe {
                // switchMapMaybe drops a fetch still running when a newer session id arrives.
                // onErrorComplete keeps the session stream alive after a failure.
                api.getLookalikeData(workspaceId)
                    .compose(networkErrorHandler.singleErrorHandler { "Error retrieving lookalike data" })
                    .toMaybe()
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .doOnNext { data ->
                repository.set(data)
                // The data is persisted before it is emitted, so a repository created later starts
                // from these models.
                lookalikeSubject.onNext(data)
            }
            .ignoreElements()
}
