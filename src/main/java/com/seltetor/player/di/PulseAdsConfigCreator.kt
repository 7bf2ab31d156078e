package com.seltetor.player.di

import ads.midroll.PulseAdsConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsConfigCreator : (a_2, u50.a_2) -> PulseAdsConfig {
    /**
     * Builds a new PulseAdsConfig with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseAdsConfig =
        PulseAdsConfig()
}
