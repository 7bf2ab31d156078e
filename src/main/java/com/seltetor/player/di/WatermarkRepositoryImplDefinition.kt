/*
 * Binds WatermarkTokenSource to a WatermarkRepositoryImpl built from two dependencies that invoke
 * resolves by type from the scope, so both must be registered there.
 */
package com.seltetor.player.di

import app.player2.WatermarkRepositoryImpl
import app.player2.WatermarkTokenSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WatermarkRepositoryImplDefinition: Function2<Scope, ParametersHolder, WatermarkTokenSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): WatermarkTokenSource {
        return WatermarkRepositoryImpl(
            scope.get(), scope.get()
        )
    }
}
