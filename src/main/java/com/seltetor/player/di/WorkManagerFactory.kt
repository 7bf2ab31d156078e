/*
 * Hands Koin the WorkManager obtained from the Android context bound when Koin started.
 */
package com.seltetor.player.di

import androidx.work.WorkManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for providing WorkManager as a singleton.
 */
object WorkManagerFactory : Function2<Scope, ParametersHolder, WorkManager> {
    override fun invoke(single: Scope, it: ParametersHolder): WorkManager {
        val context = single.androidContext()
        // getInstance returns the process-wide WorkManager, so repeated calls share one scheduler.
        return WorkManager.getInstance(context)
    }
}
