/*
 * Supplies a PulseAdEventHandler to Koin; invoke uses no dependencies and returns a newly
 * constructed handler.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdEventHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PulseAdEventHandlerDefinition : Function2<Scope, ParametersHolder, PulseAdEventHandler> {
    override fun invoke(scope: Scope, it: ParametersHolder): PulseAdEventHandler {
        return PulseAdEventHandler()
    }
}
