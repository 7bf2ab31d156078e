/*
 * Supplies Koin with a PulseAdsDefaults instance from its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdsDefaults
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsDefaultsCreator : (Scope, ParametersHolder) -> PulseAdsDefaults {
    /**
     * No scope lookups happen, so creating this entry never pulls other definitions into the
     * graph.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseAdsDefaults =
        PulseAdsDefaults()
}
