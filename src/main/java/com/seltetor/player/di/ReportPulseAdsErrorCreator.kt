/*
 * Supplies Koin with a ReportPulseAdsError built by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.ReportPulseAdsError
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object ReportPulseAdsErrorCreator : (Scope, ParametersHolder) -> ReportPulseAdsError {
    /**
     * Registered as a single in the player module, so one instance serves every lookup.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ReportPulseAdsError =
        ReportPulseAdsError()
}
