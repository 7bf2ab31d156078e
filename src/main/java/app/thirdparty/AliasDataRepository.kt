/*
 * Keeps the latest third-party segment data for the identity's aliases. It watches the stored
 * aliases and the SDK configuration together and keeps only the aliases whose tag appears in the
 * configured ids. It asks the request provider for data for that tag-to-name map and pushes each
 * result into a subject that observeSoltaVan exposes. Values reach that subject only while
 * fetchAliases is subscribed.
 */
package app.thirdparty

import identity.IdentityDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import logging.Logger
import sdkconfig.ConfigProvider

class AliasDataRepository(
    private val configProvider: ConfigProvider,
    private val provider: ThirdPartyRequest,
    private val soltaVanTracker: SoltaVanListener,
    private val dao: IdentityDao,
    private val logger: Logger
) : AliasDataSource {

    /**
     * Replays only the most recent map to each new subscriber, and sends nothing until the first
     * result arrives.
     */
    private val soltaVanRelay: BehaviorSubject<Map<String, List<String>>> = BehaviorSubject.create()

    override fun fetchAliases(): Completable {
        // distinctUntilChanged stops a configuration change that leaves the filtered list the same
        // from restarting the request. switchMap drops the previous request when the list does
        // change. If two aliases share a tag, toMap keeps the last name.
        return Observables.combineLatest(dao.aliases().toObservable(), configProvider.configuration)
            .map { (aliases, config) ->
                aliases.filter { it.tag in config.epspAliasesIds }
            }
            .distinctUntilChanged()
            .map { aliases ->
                aliases.map { it.tag to it.name }.toMap()
            }
            .switchMap { aliases ->
                provider.observeData(aliases)
            }
            .doOnNext { (tpdSegments, origin) ->
                soltaVanRelay.onNext(tpdSegments)

                // Only freshly fetched data is tracked
                if (origin == ThirdPartyRequest.Source.API) {
                    soltaVanTracker.persistSoltaVan(tpdSegments)
                }
            }
            .ignoreElements()
    }

    /**
     * hide() stops callers from casting the result back to the subject and emitting into it.
     */
    override fun observeSoltaVan(): Observable<Map<String, List<String>>> = soltaVanRelay.hide()
}
