/*
 * Supplies Koin with a PausePulseAdHandler made by its no-argument constructor, with no scope
 * lookups.
 */
package com.seltetor.player.di

import ads.midroll.PausePulseAdHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PausePulseAdHandlerCreator : (Scope, ParametersHolder) -> PausePulseAdHandler {
    /**
     * Registered as a single, so Koin reuses the first instance this returns.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PausePulseAdHandler =
        PausePulseAdHandler()
}
