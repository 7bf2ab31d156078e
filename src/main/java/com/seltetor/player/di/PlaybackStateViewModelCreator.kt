package com.seltetor.player.di

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import calnenor.DrmSessionStore
import app.player2.PlayerConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object PlaybackStateViewModelCreator : (a_2, u50.a_2) -> PlaybackStateViewModel {
    /**
     * Positional arguments in constructor order: component, config, then session store. Each cast
     * throws at creation time if the returned value has another type.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): PlaybackStateViewModel =
        PlaybackStateViewModel(
            scope.e(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
            scope.e(PlayerConfig::class, null, null) as PlayerConfig,
            scope.e(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
