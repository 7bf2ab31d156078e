/*
 * Binds DownloadContentProvider to DownloadContentProviderImpl, which receives the player config,
 * device info use case and download repository from the Koin scope; each must be registered or
 * resolution fails.
 */
package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import providers.DownloadContentProvider
import providers.DownloadContentProviderImpl

internal object DownloadContentProviderDefinition : Function2<Scope, ParametersHolder, DownloadContentProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadContentProvider =
        DownloadContentProviderImpl(
            playerConfig = scope.get(),
            deviceInfoUseCase = scope.get(),
            downloadRepository = scope.get()
        )
}
