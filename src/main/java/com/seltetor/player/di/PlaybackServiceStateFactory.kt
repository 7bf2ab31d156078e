/*
 * Builds a fresh PlaybackServiceState with no dependencies, so each call to invoke yields a new
 * object.
 */
package com.seltetor.player.di

import com.seltetor.player.component.PlaybackServiceState

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackServiceStateFactory : Function2<Scope, ParametersHolder, PlaybackServiceState> {

    override fun invoke(single: Scope, it: ParametersHolder): PlaybackServiceState {
        return PlaybackServiceState()
    }
}
