/*
 * Supplies Koin with an OnPulseAdStartedUseCase; invoke ignores scope and parameters and returns a
 * newly constructed instance.
 */
package com.seltetor.player.di

import ads.midroll.OnPulseAdStartedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnPulseAdStartedUseCaseDefinition :
    Function2<Scope, ParametersHolder, OnPulseAdStartedUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): OnPulseAdStartedUseCase {
        return OnPulseAdStartedUseCase()
    }
}
