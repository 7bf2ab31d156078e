package com.seltetor.player.di

import ads.midroll.StartAdBreakUseCase
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object StartAdBreakUseCaseCreator : (a_2, u50.a_2) -> StartAdBreakUseCase {
    /**
     * Builds a new StartAdBreakUseCase with no arguments and takes nothing from the scope.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): StartAdBreakUseCase =
        StartAdBreakUseCase()
}
