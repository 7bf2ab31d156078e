package com.seltetor.player.di

import ads.midroll.PulseAdPlaybackStarter
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseAdPlaybackStarterCreator : (a_2, u50.a_2) -> PulseAdPlaybackStarter {
    /**
     * Builds a new PulseAdPlaybackStarter with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseAdPlaybackStarter =
        PulseAdPlaybackStarter()
}
