/*
 * Builds a DashMediaSourceViewModel for Koin from the media item mapper, media resolver and
 * playback component registered in the calling scope.
 */
package com.seltetor.player.di

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.DashMediaSourceViewModel
import app.player2.MediaItemMapper
import app.player2.MediaResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object DashMediaSourceViewModelCreator : (Scope, ParametersHolder) -> DashMediaSourceViewModel {
    /**
     * The three dependencies are passed by position in mapper, resolver, component order, and a
     * missing definition for any of them makes resolution throw.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): DashMediaSourceViewModel =
        DashMediaSourceViewModel(
            scope.get(MediaItemMapper::class, null, null) as MediaItemMapper,
            scope.get(MediaResolver::class, null, null) as MediaResolver,
            scope.get(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
        )
}
