/*
 * Gives Koin a FinishPulseAdUseCase; invoke needs nothing from the scope and constructs a new one
 * each call.
 */
package com.seltetor.player.di

import ads.midroll.FinishPulseAdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FinishPulseAdUseCaseDefinition : Function2<Scope, ParametersHolder, FinishPulseAdUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): FinishPulseAdUseCase {
        return FinishPulseAdUseCase()
    }
}
