package com.seltetor.player.di

import app.player2.StreamUrlSource
import app.player2.IrdetoRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IrdetoRepositoryImplDefinition: Function2<Scope, ParametersHolder, StreamUrlSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): StreamUrlSource {
        // Each of the five arguments is resolved from the scope by parameter type, and the result
        // is exposed as StreamUrlSource.
        return IrdetoRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
