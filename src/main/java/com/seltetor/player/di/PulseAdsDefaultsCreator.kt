package com.seltetor.player.di

import ads.midroll.PulseAdsDefaults
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsDefaultsCreator : (a_2, u50.a_2) -> PulseAdsDefaults {
    /**
     * Builds a new PulseAdsDefaults with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseAdsDefaults =
        PulseAdsDefaults()
}
