/*
 * Supplies Koin with a PulseAdsConfig made by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdsConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsConfigCreator : (Scope, ParametersHolder) -> PulseAdsConfig {
    /**
     * As a single entry, the one config built here is shared by every class that resolves
     * PulseAdsConfig.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseAdsConfig =
        PulseAdsConfig()
}
