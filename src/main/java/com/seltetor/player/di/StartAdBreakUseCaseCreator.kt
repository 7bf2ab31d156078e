/*
 * Supplies Koin with a StartAdBreakUseCase made by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.StartAdBreakUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object StartAdBreakUseCaseCreator : (Scope, ParametersHolder) -> StartAdBreakUseCase {
    /**
     * Listed first among the single entries, yet Koin still creates it only when it is first
     * requested.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): StartAdBreakUseCase =
        StartAdBreakUseCase()
}
