package com.seltetor.player.di

import ads.midroll.MidrollTracker
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object MidrollTrackerCreator : (a_2, u50.a_2) -> MidrollTracker {
    /**
     * Builds a new MidrollTracker with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): MidrollTracker =
        MidrollTracker()
}
