package com.seltetor.player.di

import app.player2.MediaResolver
import app.player2.PlaybackMediaSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackMediaSourceFactoryDefinition: Function2<Scope, ParametersHolder, MediaResolver> {
    override fun invoke(scope: Scope, it: ParametersHolder): MediaResolver {
        // The Widevine license URL is a fixed literal here rather than coming from playerConfig or
        // apiConfig. Named arguments tie each resolved dependency to its parameter.
        return PlaybackMediaSourceFactory(
            context = scope.androidContext(),
            dataSourceFactory = scope.get(),
            widevineUrl = "https://licensev2.example/licenseServer/widevine/v1/afl/license",
            playerConfig = scope.get(),
            apiConfig = scope.get(),
            bitmovinAnalytics = scope.get()
        )
    }
}
