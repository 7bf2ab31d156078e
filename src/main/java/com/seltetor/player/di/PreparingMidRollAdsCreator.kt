package com.seltetor.player.di

import ads.midroll.PreparingMidRollAds
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PreparingMidRollAdsCreator : (a_2, u50.a_2) -> PreparingMidRollAds {
    /**
     * Builds a new PreparingMidRollAds with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PreparingMidRollAds =
        PreparingMidRollAds()
}
