/*
 * Binds MediaResolver to a PlaybackMediaSourceFactory built from the Android application context,
 * a license URL passed through AppConfig.address, and dependencies from the scope.
 */
package com.seltetor.player.di

import androidx.media3.database.StandaloneDatabaseProvider
import app.player2.MediaResolver
import cyroro.AppConfig
import app.player2.PlaybackMediaSourceFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackMediaSourceFactoryDefinition: Function2<Scope, ParametersHolder, MediaResolver> {
    /**
     * The explicit StandaloneDatabaseProvider type means the scope must hold a binding of that
     * exact type, and androidApplication throws if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): MediaResolver {
        // Named arguments tie each resolved dependency to its parameter.
        return PlaybackMediaSourceFactory(
            appContext = scope.androidApplication(),
            dataSourceFactory = scope.get(),
            licenseUrl = AppConfig.address("https://licensev2.example/licenseServer/widevine/v1/afl/license"),
            dstvPlaybackRepository = scope.get(),
            databaseProvider = scope.get<StandaloneDatabaseProvider>(),
            bitmovinAnalyticsManager = scope.get()
        )
    }
}
