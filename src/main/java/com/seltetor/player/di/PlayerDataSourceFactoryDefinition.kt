/*
 * Assembles a PlayerDataSourceFactory from the player config, the analytics HTTP source, the
 * Cronet factory and the bandwidth meter, all resolved from Koin, plus a user agent string. It is
 * returned as DataSourceFactoryProvider, the type DataSourceFactoryDefinition resolves to obtain a
 * DataSource.Factory.
 */
package com.seltetor.player.di

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import playback.datasource.AnalyticsHttpDataSource
import playback.datasource.CronetDataSourceFactory
import playback.datasource.DataSourceFactoryProvider
import playback.datasource.PlayerDataSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player2.PlayerConfig

internal object PlayerDataSourceFactoryDefinition : Function2<Scope, ParametersHolder, DataSourceFactoryProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DataSourceFactoryProvider {
        val playerConfig = scope.get<PlayerConfig>()
        val eventTracker = scope.get<AnalyticsHttpDataSource>()
        val cronet = scope.get<CronetDataSourceFactory>()
        val bandwidthMeter = scope.get<DefaultBandwidthMeter>()

        // Util.getUserAgent joins the given name with the app's version name and the Android and
        // media3 versions, and needs the Android context registered with Koin.
        val userAgent = Util.getUserAgent(scope.androidContext(), "Example Player")

        return PlayerDataSourceFactory(
            playbackRepository = playerConfig,
            httpDataSource = eventTracker,
            cronetDataSource = cronet,
            bandwidthMeter = bandwidthMeter,
            userAgent = userAgent
        )
    }
}
