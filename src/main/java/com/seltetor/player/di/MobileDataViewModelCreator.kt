/*
 * Builds a MobileDataViewModel for Koin from the PlayerConfig and NetworkMonitor resolved in the
 * calling scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.MobileDataViewModel
import app.playback.NetworkMonitor
import app.player2.PlayerConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object MobileDataViewModelCreator : (Scope, ParametersHolder) -> MobileDataViewModel {
    /**
     * The config comes first and the monitor second, matching the constructor's positional order.
     * A missing definition for either makes resolution throw.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): MobileDataViewModel =
        MobileDataViewModel(
            scope.get(PlayerConfig::class, null, null) as PlayerConfig,
            scope.get(NetworkMonitor::class, null, null) as NetworkMonitor,
        )
}
