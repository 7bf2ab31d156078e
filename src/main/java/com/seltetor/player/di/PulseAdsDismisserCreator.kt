/*
 * Supplies Koin with a PulseAdsDismisser created through its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdsDismisser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsDismisserCreator : (Scope, ParametersHolder) -> PulseAdsDismisser {
    /**
     * Runs on the first lookup of the single entry, and its result is reused afterwards.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseAdsDismisser =
        PulseAdsDismisser()
}
