package com.seltetor.player.di

import ads.midroll.PausePulseAdHandler
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PausePulseAdHandlerCreator : (a_2, u50.a_2) -> PausePulseAdHandler {
    /**
     * Builds a new PausePulseAdHandler with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PausePulseAdHandler =
        PausePulseAdHandler()
}
