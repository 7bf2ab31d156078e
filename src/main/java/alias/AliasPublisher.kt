/*
 * Sends the stored aliases to the identify API whenever the alias list changes to a different
 * non-empty list. Each list is ranked by priority into API identities and sent along with the
 * current user id. The user id returned in the response replaces the stored one. Network errors
 * are logged and swallowed, so one failed request does not end the stream.
 */
package alias

import com.welredor.android.identify.api.IdentifyApi
import com.welredor.android.identify.api.model.AliasIdentity
import com.welredor.android.identify.api.model.IdentifyBody
import identity.IdentityDao
import entity.AliasEntity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import logging.Logger
import network.NetworkErrorHandler
import app.core2.log
import app.core2.logObservableErrors
import app.core2.logSuccess

internal class AliasPublisher(
    private val api: IdentifyApi,
    private val dao: IdentityDao,
    private val userIdStorage: UserIdStorage,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    /**
     * The rank is a group index, not the stored value, so priorities 5, null and 2 give ranks 1, 2
     * and 0. flatMapCompletable can keep several requests in flight at once.
     */
    internal fun publishAliases(): Completable =
        dao.aliases()
            .distinctUntilChanged()
            .filter(List<AliasEntity>::isNotEmpty)
            .logObservableErrors(logger, "retrieving identities")
            .log(logger, "Attempting to publish aliases")
            .map(::groupAliasesByPriority)
            .flatMapCompletable(::identifyAliases)

    /**
     * The aliases are zipped onto the response only so the success log can list them.
     */
    private fun identifyAliases(aliases: List<AliasIdentity>): Completable =
        api.identify(
            IdentifyBody(
                ssoid = userIdStorage.userId(),
                identities = aliases
            )
        )
            .compose(networkErrorHandler.flowableErrorHandler())
            .compose(networkErrorHandler.singleErrorHandler {
                "Cannot identify aliases (userId: ${userIdStorage.userId()}, aliases: $aliases"
            })
            .zipWith(Single.just(aliases))
            .doOnSuccess { (response, _) ->
                logger.debug { "Identified alias: ${response.ssoid}" }
                // Later requests read this id through userId(), so each one sends the id that the
                // last successful call returned.
                userIdStorage.setUserId(response.ssoid)
            }
            .logSuccess(logger) { (_, identities) ->
                "Identified user with aliases: ${identities.joinToString(", ") { it.value }}"
            }
            .doOnError {
                // onErrorComplete below turns the logged failure into completion, so
                // publishAliases keeps listening.
                logger.error(it) { "Error publishing alias" }
            }
            .ignoreElement()
            .onErrorComplete()

    // Groups by priority, lowest first with unprioritised aliases last, and numbers the groups in that order
    private fun groupAliasesByPriority(aliases: List<AliasEntity>): List<AliasIdentity> =
        aliases.groupBy(AliasEntity::priority)
            .toList()
            .sortedWith(compareBy(nullsLast<Int>()) { it.first })
            .flatMapIndexed { index, (_, adAliases) ->
                adAliases.map { AliasIdentity(it.tag, it.name, priority = index) }
            }
}
