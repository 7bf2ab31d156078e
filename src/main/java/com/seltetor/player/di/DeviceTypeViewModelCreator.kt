/*
 * Builds a DeviceTypeViewModel for Koin around the DeviceInfoUseCase resolved from the calling
 * scope.
 */
package com.seltetor.player.di

import app.devicetype.DeviceTypeViewModel
import app.playback.DeviceInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object DeviceTypeViewModelCreator : (Scope, ParametersHolder) -> DeviceTypeViewModel {
    /**
     * Resolution is by type with no qualifier, so the unqualified DeviceInfoUseCase definition is
     * the one used.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): DeviceTypeViewModel =
        DeviceTypeViewModel(scope.get(DeviceInfoUseCase::class, null, null) as DeviceInfoUseCase)
}
