/*
 * Defines the one write operation for aliases, with an optional identity and a nullable priority
 * and expiry. The factory builds the DAO-backed persister.
 */
package alias

import identity.IdentityDao
import app.errorreporting.ErrorReporter
import java.util.Date
import logging.Logger
import arrow.core.Option

internal interface AliasStorage {
    fun storeAlias(identity: Option<String>, tag: String, priority: Int?, expiredAt: Date?)

    companion object {
        fun create(
            dao: IdentityDao,
            errorReporter: ErrorReporter,
            logger: Logger,
            currentTimeFunc: () -> Long
        ): AliasStorage = DatabaseIdentityPersister(dao, errorReporter, logger, currentTimeFunc)
    }
}
