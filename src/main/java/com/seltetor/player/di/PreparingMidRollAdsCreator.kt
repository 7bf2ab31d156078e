/*
 * Supplies Koin with a PreparingMidRollAds instance from its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PreparingMidRollAds
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PreparingMidRollAdsCreator : (Scope, ParametersHolder) -> PreparingMidRollAds {
    /**
     * Called once by the module's single entry, and later lookups receive that same instance.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PreparingMidRollAds =
        PreparingMidRollAds()
}
