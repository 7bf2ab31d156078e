/*
 * Builds a ColorConfigViewModel for Koin, passing it the PlayerConfig resolved from the calling
 * scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.ColorConfigViewModel
import app.player2.PlayerConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object ColorConfigViewModelCreator : (Scope, ParametersHolder) -> ColorConfigViewModel {
    /**
     * Each call builds a new view model, and the viewModel definition that calls this decides
     * whether an instance is reused.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ColorConfigViewModel =
        ColorConfigViewModel(
            scope.get(PlayerConfig::class, null, null) as PlayerConfig,
        )
}
