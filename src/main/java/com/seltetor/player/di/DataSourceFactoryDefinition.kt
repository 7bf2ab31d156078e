/*
 * Exposes a media3 DataSource.Factory by resolving the DataSourceFactoryProvider and asking it to
 * create one, so the concrete factory is chosen by that provider.
 */
package com.seltetor.player.di

import androidx.media3.datasource.DataSource
import playback.datasource.DataSourceFactoryProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataSourceFactoryDefinition : Function2<Scope, ParametersHolder, DataSource.Factory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DataSource.Factory {
        return scope.get<DataSourceFactoryProvider>().createDataSourceFactory()
    }
}
