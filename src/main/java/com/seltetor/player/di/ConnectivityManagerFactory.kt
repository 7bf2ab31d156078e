/*
 * Supplies the system ConnectivityManager to Koin, taken from the Android context registered when
 * Koin started.
 */
package com.seltetor.player.di

import android.content.Context
import android.net.ConnectivityManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConnectivityManagerFactory : Function2<Scope, ParametersHolder, ConnectivityManager> {
    override fun invoke(single: Scope, it: ParametersHolder): ConnectivityManager {
        val context = single.androidContext()
        // The cast fails if the system returns no connectivity service.
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
