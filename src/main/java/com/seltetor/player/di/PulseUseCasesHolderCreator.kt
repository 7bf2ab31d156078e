package com.seltetor.player.di

import ads.midroll.PulseUseCasesHolder
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PulseUseCasesHolderCreator : (a_2, u50.a_2) -> PulseUseCasesHolder {
    /**
     * Builds a new PulseUseCasesHolder with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PulseUseCasesHolder =
        PulseUseCasesHolder()
}
