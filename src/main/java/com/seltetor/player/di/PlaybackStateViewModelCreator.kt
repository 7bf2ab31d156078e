/*
 * Builds a PlaybackStateViewModel for Koin from the playback component, player config and DRM
 * session store held in the calling scope.
 */
package com.seltetor.player.di

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import calnenor.DrmSessionStore
import app.player2.PlayerConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PlaybackStateViewModelCreator : (Scope, ParametersHolder) -> PlaybackStateViewModel {
    /**
     * Each lookup is by type with no qualifier, and the values are passed by position, so their
     * order must match the constructor.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackStateViewModel =
        PlaybackStateViewModel(
            scope.get(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
            scope.get(PlayerConfig::class, null, null) as PlayerConfig,
            scope.get(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
