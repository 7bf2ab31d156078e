package com.seltetor.player.di

import app.devicetype.DeviceTypeViewModel
import app.playback.DeviceInfoUseCase
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object DeviceTypeViewModelCreator : (a_2, u50.a_2) -> DeviceTypeViewModel {
    /**
     * One dependency, cast to DeviceInfoUseCase. A mismatched type throws when this view model is
     * created.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): DeviceTypeViewModel =
        DeviceTypeViewModel(scope.e(DeviceInfoUseCase::class, null, null) as DeviceInfoUseCase)
}
