/*
 * Gives Koin a ResetPulseAdState; invoke ignores scope and parameters and constructs a new
 * instance on every call.
 */
package com.seltetor.player.di

import ads.midroll.ResetPulseAdState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResetPulseAdStateDefinition : Function2<Scope, ParametersHolder, ResetPulseAdState> {
    override fun invoke(scope: Scope, it: ParametersHolder): ResetPulseAdState {
        return ResetPulseAdState()
    }
}
