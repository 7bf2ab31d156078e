/*
 * Binds DownloadRepository to a DownloadContentRepository, whose dataSource and playbackRepository
 * are both resolved by type from the scope passed to invoke, so both need bindings there.
 */
package com.seltetor.player.di

import data.download.DownloadContentRepository
import data.download.DownloadRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DownloadContentRepositoryDefinition :
    Function2<Scope, ParametersHolder, DownloadRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): DownloadRepository {
        return DownloadContentRepository(
            dataSource = scope.get(), playbackRepository = scope.get()
        )
    }
}
