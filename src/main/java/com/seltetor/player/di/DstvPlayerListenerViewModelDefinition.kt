/*
 * Builds the player listener view model from the Android Application and eight collaborators, each
 * resolved from the Koin scope by its parameter type.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DstvPlayerListenerViewModelDefinition : Function2<Scope, ParametersHolder, DstvPlayerListenerViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DstvPlayerListenerViewModel = DstvPlayerListenerViewModel(
        application = scope.androidApplication(),
        playbackRepository = scope.get(),
        pulseManagerUseCases = scope.get(),
        customManifestBuilder = scope.get(),
        dashMediaSourceRepository = scope.get(),
        hdcpUseCase = scope.get(),
        deviceInfoUseCase = scope.get(),
        localDataSource = scope.get(),
        playbackComponent = scope.get()
    )
}
