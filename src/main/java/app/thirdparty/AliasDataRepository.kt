package app.thirdparty

import alias.AliasInfo
import identity.IdentityDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import logging.Logger
import sdkconfig.ConfigProvider

class AliasDataRepository(
    private val configProvider: ConfigProvider,
    private val provider: SoltaVanSource,
    private val soltaVanTracker: SoltaVanTracker,
    private val dao: IdentityDao,
    private val logger: Logger
) : AliasDataSource {

    private val soltaVanRelay: z00.a_2<Map<String, List<String>>> = z00.a_2.e()

    override fun fetchAliases(): Completable {
        return Observables.combineLatest(dao.aliases().toObservable(), configProvider.config())
            .map { (aliases, config) ->
                aliases.filter { it.id in config.epspAliasesIds() }
            }
            .distinctUntilChanged()
            .map { aliases: List<AliasInfo> ->
                aliases.map { it.id to it.value }.toMap()
            }
            .switchMap { aliases ->
                provider.provide(aliases)
            }
            .doOnNext { (tpdSegments, origin) ->
                soltaVanRelay.onNext(tpdSegments)

                // Only freshly fetched data is tracked
                if (origin == SoltaVanSource.Origin.API) {
                    soltaVanTracker.trackNewData(tpdSegments)
                }
            }
            .ignoreElements()
    }

    /**
     * hide() lets callers observe the relay without being able to push into it.
     */
    override fun observeSoltaVan(): Observable<Map<String, List<String>>> = soltaVanRelay.hide()
}
