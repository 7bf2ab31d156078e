package com.seltetor.player.di

import com.seltetor.player.viewmodel.MobileDataViewModel
import app.playback.NetworkMonitor
import app.player2.PlayerConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object MobileDataViewModelCreator : (a_2, u50.a_2) -> MobileDataViewModel {
    /**
     * Positional arguments: PlayerConfig first, NetworkMonitor second, matching the constructor. A
     * mismatched value makes its cast throw.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): MobileDataViewModel =
        MobileDataViewModel(
            scope.e(PlayerConfig::class, null, null) as PlayerConfig,
            scope.e(NetworkMonitor::class, null, null) as NetworkMonitor,
        )
}
