/*
 * Writes or removes tagged alias records through IdentityDao on the RxJava io scheduler, without
 * waiting for the result. storeAlias checks the priority first. A present identity then goes to
 * persistIdentity, and an absent one deletes the record for the tag. persistIdentity either
 * deletes or inserts, depending on whether the expiry has already been reached. Failures go to the
 * ErrorReporter and outcomes to the Logger; neither is returned to the caller.
 */
package alias

import entity.AliasEntity
import identity.IdentityDao
import app.errorreporting.ErrorReporter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.util.Date
import arrow.core.None
import arrow.core.Option
import arrow.core.Some

internal class DatabaseIdentityPersister(
    private val dao: IdentityDao,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long
) : AliasStorage {

    companion object {}

    /**
     * Outcome of persistIdentity: Expired means the tag's record was deleted instead of written,
     * and Success means the insert completed.
     */
    enum class PersistResult {
        Success, Expired
    }

    override fun storeAlias(
        identity: Option<String>,
        tag: String,
        priority: Int?,
        expiredAt: Date?
    ) {
        when (identity) {
            is Some -> {
                val aliasValue = identity.value
                // This check runs before any database work, so a negative priority throws to the
                // caller at once; a null priority is allowed and is logged as Lowest.
                if (priority is Int && priority < 0) throw IllegalArgumentException("Priority must be greater than or equal to zero")
                // Both strings are cut to at most 2048 characters. The returned Disposable is
                // dropped, so storeAlias returns before the write finishes and cannot cancel it.
                persistIdentity(
                    aliasValue.take(2048),
                    tag.take(2048),
                    priority,
                    expiredAt
                )
            }
            is None -> deleteIdentity(tag)
        }
    }

    /**
     * Delete errors are reported rather than thrown; the first lambda handles errors and the
     * second handles completion.
     */
    private fun deleteIdentity(tag: String): Disposable {
        return deleteAlias(tag)
            .subscribeOn(Schedulers.io())
            .subscribeBy({
                errorReporter.report("Unable to delete identity for $tag", it)
            }, {
                logger.log { "Deleted identity for $tag" }
            })
    }

    private fun deleteAlias(tag: String): Completable {
        return Completable.fromCallable { dao.deleteByTag(tag) }
            .subscribeOn(Schedulers.io())
    }

    private fun persistIdentity(identity: String, tag: String, priority: Int?, expiry: Date?): Disposable {
        // An expiry that is not after the current time removes the stored identity instead
        return if (expiry != null && !expiry.after(Date(currentTimeFunc()))) {
            // With the clock at 1000 ms, an expiry of exactly 1000 ms is not after now, so the row
            // is deleted and Expired is logged.
            deleteAlias(tag).toSingle { PersistResult.Expired }
        } else {
            insertIdentity(identity, tag, priority, expiry).map { PersistResult.Success }
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    errorReporter.report(
                        "Unable to persist identity for $tag: $identity - priority ${priority
                            ?: "Lowest"}; expires ${expiry ?: "Never"}", it
                    )
                },
                onSuccess = {
                    when (it) {
                        PersistResult.Expired -> logger.log { "Unable to persist identity due to being past expiry for $tag: $identity - priority ${priority
                            ?: "Lowest"}; expires ${expiry ?: "Never"}" }
                        PersistResult.Success -> logger.log { "Persisted identity for $tag: $identity - priority ${priority
                            ?: "Lowest"}; expires ${expiry ?: "Never"}" }
                    }
                }
            )

    }

    private fun insertIdentity(
        identity: String, tag: String, priority: Int?, expiry: Date?
    ): Single<List<Long>> {
        // dao.insert's returned list is mapped away to Success by persistIdentity.
        return Single.fromCallable {
            dao.insert(
                AliasEntity(
                    tag = tag,
                    name = identity,
                    priority = priority,
                    expiry = expiry
                )
            )
        }
    }
}
