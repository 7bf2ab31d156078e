package com.seltetor.player.di

import ads.midroll.SkipAdCountdown
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object SkipAdCountdownCreator : (a_2, u50.a_2) -> SkipAdCountdown {
    /**
     * Builds a new SkipAdCountdown with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): SkipAdCountdown =
        SkipAdCountdown()
}
