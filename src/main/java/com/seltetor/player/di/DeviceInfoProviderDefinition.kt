/*
 * Binds DeviceInfoUseCase to a DeviceInfoProvider, resolving its package manager and context from
 * the Koin scope, so callers depend only on the use-case type.
 */
package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.playback.DeviceInfoProvider
import app.playback.DeviceInfoUseCase

internal object DeviceInfoProviderDefinition : Function2<Scope, ParametersHolder, DeviceInfoUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceInfoUseCase {
        return DeviceInfoProvider(
            packageManager = scope.get(),
            context = scope.get()
        )
    }
}
