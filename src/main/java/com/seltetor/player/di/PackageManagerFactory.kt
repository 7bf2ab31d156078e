/*
 * Exposes the app's PackageManager through Koin by reading it off the Android context bound when
 * Koin started.
 */
package com.seltetor.player.di

import android.content.pm.PackageManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for providing PackageManager as a singleton.
 */
object PackageManagerFactory : Function2<Scope, ParametersHolder, PackageManager> {

    override fun invoke(single: Scope, it: ParametersHolder): PackageManager {
        // Throws if Koin was started without an Android context.
        val context = single.androidContext()
        return context.packageManager
    }
}
