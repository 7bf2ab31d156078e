/*
 * Builds an AnalyticsHttpDataSource for Koin and hands it the analytics manager resolved from the
 * calling scope; the parameters holder is never read.
 */
package com.seltetor.player.di

import playback.datasource.AnalyticsHttpDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsHttpDataSourceDefinition : Function2<Scope, ParametersHolder, AnalyticsHttpDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AnalyticsHttpDataSource {
        return AnalyticsHttpDataSource(
            bitmovinAnalyticsManager = scope.get()
        )
    }
}
