/*
 * Wraps the scoped WorkManager, the type WorkManagerFactory yields, in a WorkManagerHolder.
 */
package com.seltetor.player.di

import androidx.work.WorkManager

import app.playback.WorkManagerHolder

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WorkManagerHolderFactory : Function2<Scope, ParametersHolder, WorkManagerHolder> {
    override fun invoke(single: Scope, it: ParametersHolder): WorkManagerHolder {
        // Fails if no WorkManager definition is registered.
        return WorkManagerHolder(
            single.get<WorkManager>()
        )
    }
}
