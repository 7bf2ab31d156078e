package com.seltetor.player.di

import ads.midroll.PreloadNextAd
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PreloadNextAdCreator : (a_2, u50.a_2) -> PreloadNextAd {
    /**
     * Builds a new PreloadNextAd with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PreloadNextAd =
        PreloadNextAd()
}
