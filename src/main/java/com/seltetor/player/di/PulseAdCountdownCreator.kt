package com.seltetor.player.di

import ads.midroll.PulseAdCountdown
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseAdCountdownCreator : (a_2, u50.a_2) -> PulseAdCountdown {
    /**
     * Builds a new PulseAdCountdown with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseAdCountdown =
        PulseAdCountdown()
}
