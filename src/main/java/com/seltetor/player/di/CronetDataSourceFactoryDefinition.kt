/*
 * Gives Koin a CronetDataSourceFactory built from the Android context registered with Koin;
 * androidContext() throws if the application was started without one.
 */
package com.seltetor.player.di

import playback.datasource.CronetDataSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CronetDataSourceFactoryDefinition : Function2<Scope, ParametersHolder, CronetDataSourceFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CronetDataSourceFactory =
        CronetDataSourceFactory(
            context = scope.androidContext()
        )
}
