/*
 * Binds PulseManagerUseCases, which collects its constructor dependencies from the scope that
 * invoke receives.
 */
package com.seltetor.player.di

import ads.midroll.PulseManagerUseCases
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PulseManagerUseCasesDefinition :
    Function2<Scope, ParametersHolder, PulseManagerUseCases> {
    override fun invoke(scope: Scope, it: ParametersHolder): PulseManagerUseCases {
        // Each of the twenty-one positional arguments is resolved by the type of its constructor
        // parameter, so every one of those types needs a binding in this scope, or creation fails.
        return PulseManagerUseCases(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
