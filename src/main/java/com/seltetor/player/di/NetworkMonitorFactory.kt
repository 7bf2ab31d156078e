/*
 * Creates a NetworkMonitor around the ConnectivityManager held in the Koin scope, which is the
 * type ConnectivityManagerFactory produces.
 */
package com.seltetor.player.di

import android.net.ConnectivityManager

import app.playback.NetworkMonitor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NetworkMonitorFactory : Function2<Scope, ParametersHolder, NetworkMonitor> {

    override fun invoke(single: Scope, it: ParametersHolder): NetworkMonitor {
        // Fails if no ConnectivityManager definition exists.
        return NetworkMonitor(
            single.get<ConnectivityManager>()
        )
    }
}
