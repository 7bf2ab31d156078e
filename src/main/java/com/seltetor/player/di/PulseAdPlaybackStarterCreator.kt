/*
 * Supplies Koin with a PulseAdPlaybackStarter built without any dependencies from the scope.
 */
package com.seltetor.player.di

import ads.midroll.PulseAdPlaybackStarter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseAdPlaybackStarterCreator : (Scope, ParametersHolder) -> PulseAdPlaybackStarter {
    /**
     * The scope and parameters are accepted to fit the creator function type shared by every
     * creator in this package.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseAdPlaybackStarter =
        PulseAdPlaybackStarter()
}
