/*
 * Supplies Koin with a SkipAdCountdown created by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.SkipAdCountdown
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object SkipAdCountdownCreator : (Scope, ParametersHolder) -> SkipAdCountdown {
    /**
     * The module's single entry calls this on first request and caches the countdown it returns.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SkipAdCountdown =
        SkipAdCountdown()
}
