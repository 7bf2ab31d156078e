/*
 * Supplies Koin with a PulseAdCountdown created by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdCountdown
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseAdCountdownCreator : (Scope, ParametersHolder) -> PulseAdCountdown {
    /**
     * Each call makes a new countdown, but the single definition that calls this keeps only the
     * first.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseAdCountdown =
        PulseAdCountdown()
}
