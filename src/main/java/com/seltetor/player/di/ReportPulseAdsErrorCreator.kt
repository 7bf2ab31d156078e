package com.seltetor.player.di

import ads.midroll.ReportPulseAdsError
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object ReportPulseAdsErrorCreator : (a_2, u50.a_2) -> ReportPulseAdsError {
    /**
     * Builds a new ReportPulseAdsError with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): ReportPulseAdsError =
        ReportPulseAdsError()
}
