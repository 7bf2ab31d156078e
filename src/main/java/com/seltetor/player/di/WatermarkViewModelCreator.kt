package com.seltetor.player.di

import com.seltetor.player.viewmodel.WatermarkViewModel
import app.player2.WatermarkTokenSource
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object WatermarkViewModelCreator : (a_2, u50.a_2) -> WatermarkViewModel {
    /**
     * The value returned for WatermarkTokenSource::class is cast, and a value of another type
     * makes the cast throw.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): WatermarkViewModel =
        WatermarkViewModel(
            scope.e(WatermarkTokenSource::class, null, null) as WatermarkTokenSource,
        )
}
