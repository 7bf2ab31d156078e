/*
 * Supplies Koin with a MidrollTracker built by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.MidrollTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object MidrollTrackerCreator : (Scope, ParametersHolder) -> MidrollTracker {
    /**
     * Takes nothing from the scope, and the module's single definition keeps the first instance.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): MidrollTracker =
        MidrollTracker()
}
