/*
 * Deletes stored aliases once they expire by waiting, for each distinct alias list, until that
 * list's earliest expiry time. A new list cancels the pending wait through switchMap and starts a
 * new one. When the wait ends, identities expiring up to that time are deleted and their names are
 * logged.
 */
package alias

import identity.IdentityDao
import entity.AliasEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger

internal class AliasExpiryManager(
    private val dao: IdentityDao,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long,
) {
    /**
     * The delay is the expiry minus the clock, so with expiry 10000 and now 9500 the timer waits
     * 500 ms. Errors are logged and then passed on to the subscriber.
     */
    fun deleteExpiredAliases(): Completable =
        dao.aliases()
            .distinctUntilChanged()
            .switchMap(::findEarliestExpiry)
            .doOnNext(::deleteExpired)
            .doOnError(::logExpiryError)
            .subscribeOn(Schedulers.io())
            .ignoreElements()

    // Waits until the earliest expiry time is reached and then emits it; emits nothing if no alias expires
    private fun findEarliestExpiry(aliases: List<AliasEntity>): Flowable<Long> =
        aliases.asSequence()
            .mapNotNull { it.expiry?.time }
            .minOrNull()
            ?.let { earliestExpiry ->
                Flowable.timer(earliestExpiry - currentTimeFunc(), TimeUnit.MILLISECONDS)
                    .map { earliestExpiry }
            }
            ?: Flowable.empty()

    /**
     * The emitted expiry is the cutoff passed to the DAO, which returns the deleted names for the
     * log line.
     */
    private fun deleteExpired(earliestExpiry: Long) {
        val deletedAliases = dao.deleteAllExpiredIdentities(earliestExpiry)

        logger.info { "Aliases deleted due to expiry: ${deletedAliases.joinToString { it }}" }
    }

    private fun logExpiryError(e: Throwable) {
        logger.warn(e) { "Error while handling alias expiry" }
    }
}
