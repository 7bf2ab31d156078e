/*
 * Creates a BandwidthTracker from one dependency that Koin resolves by the type of the
 * constructor's first parameter.
 */
package com.seltetor.player.di

import player.bandwidth.BandwidthTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BandwidthTrackerDefinition : Function2<Scope, ParametersHolder, BandwidthTracker> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BandwidthTracker {
        return BandwidthTracker(scope.get())
    }
}
