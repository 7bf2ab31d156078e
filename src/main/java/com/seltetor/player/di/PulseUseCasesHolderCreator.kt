/*
 * Supplies Koin with a PulseUseCasesHolder built by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PulseUseCasesHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PulseUseCasesHolderCreator : (Scope, ParametersHolder) -> PulseUseCasesHolder {
    /**
     * The holder is built without scope lookups, so creating it cannot fail for lack of another
     * definition.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PulseUseCasesHolder =
        PulseUseCasesHolder()
}
