/*
 * Gives Koin a PlayerControlsViewModel; invoke takes nothing from the scope or parameters and
 * constructs a new view model each call.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.PlayerControlsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerControlsViewModelDefinition : Function2<Scope, ParametersHolder, PlayerControlsViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PlayerControlsViewModel {
        return PlayerControlsViewModel()
    }
}
