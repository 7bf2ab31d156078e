/*
 * Creates a PlaybackViewModel whose only input is the PlayerConfig resolved from the Koin scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.PlaybackViewModel

import app.player2.PlayerConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackViewModelFactory : Function2<Scope, ParametersHolder, PlaybackViewModel> {
    override fun invoke(single: Scope, it: ParametersHolder): PlaybackViewModel {
        // Fails if no PlayerConfig is bound.
        return PlaybackViewModel(
            single.get<PlayerConfig>()
        )
    }
}
