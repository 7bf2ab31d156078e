/*
 * Supplies Koin with a ResetVideoContentState; invoke uses neither scope nor parameters and
 * returns a newly built instance.
 */
package com.seltetor.player.di

import ads.midroll.ResetVideoContentState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResetVideoContentStateDefinition :
    Function2<Scope, ParametersHolder, ResetVideoContentState> {
    override fun invoke(scope: Scope, it: ParametersHolder): ResetVideoContentState {
        return ResetVideoContentState()
    }
}
