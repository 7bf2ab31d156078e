package com.seltetor.player.di

import ads.midroll.PulseAdsDismisser
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseAdsDismisserCreator : (a_2, u50.a_2) -> PulseAdsDismisser {
    /**
     * Builds a new PulseAdsDismisser with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseAdsDismisser =
        PulseAdsDismisser()
}
