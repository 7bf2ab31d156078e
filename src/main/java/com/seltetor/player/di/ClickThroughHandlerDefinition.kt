/*
 * Gives Koin a ClickThroughHandler; invoke uses neither scope nor parameters and constructs a new
 * handler on every call.
 */
package com.seltetor.player.di

import ads.midroll.ClickThroughHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClickThroughHandlerDefinition : Function2<Scope, ParametersHolder, ClickThroughHandler> {
    override fun invoke(scope: Scope, it: ParametersHolder): ClickThroughHandler {
        return ClickThroughHandler()
    }
}
