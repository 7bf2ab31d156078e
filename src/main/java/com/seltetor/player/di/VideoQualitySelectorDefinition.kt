/*
 * Binds the VideoQualitySelector type to a VideoQualityRepository built from the playback
 * repository and local data source resolved from Koin, so code asking for a selector receives the
 * repository.
 */
package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import player.tracks.VideoQualityRepository
import player.tracks.VideoQualitySelector

internal object VideoQualitySelectorDefinition : Function2<Scope, ParametersHolder, VideoQualitySelector> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoQualitySelector =
        VideoQualityRepository(
            playbackRepository = scope.get(),
            localDataSource = scope.get()
        )
}
