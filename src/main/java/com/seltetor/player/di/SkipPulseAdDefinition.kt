/*
 * Supplies a SkipPulseAd to Koin; invoke ignores its arguments and constructs a new one.
 */
package com.seltetor.player.di

import ads.midroll.SkipPulseAd
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SkipPulseAdDefinition : Function2<Scope, ParametersHolder, SkipPulseAd> {
    override fun invoke(scope: Scope, it: ParametersHolder): SkipPulseAd {
        return SkipPulseAd()
    }
}
