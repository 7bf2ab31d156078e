package com.seltetor.player.di

import com.seltetor.player.viewmodel.ColorConfigViewModel
import app.player2.PlayerConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object ColorConfigViewModelCreator : (a_2, u50.a_2) -> ColorConfigViewModel {
    /**
     * Only PlayerConfig is needed. The cast throws at creation time if the returned value has
     * another type.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): ColorConfigViewModel =
        ColorConfigViewModel(
            scope.e(PlayerConfig::class, null, null) as PlayerConfig,
        )
}
