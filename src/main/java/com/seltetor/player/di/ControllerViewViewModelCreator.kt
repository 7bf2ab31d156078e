package com.seltetor.player.di

import androidx.work.d0_2
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.ControllerViewViewModel
import calnenor.DrmSessionStore
import e50.a
import app.playback.BitmovinAnalytics
import app.player2.PlayerConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object ControllerViewViewModelCreator : (a_2, u50.a_2) -> ControllerViewViewModel {
    /**
     * Six positional arguments, kept in constructor order. Each cast throws at runtime on a
     * mismatched type, so a wrong binding fails when this view model is built, not at compile
     * time.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): ControllerViewViewModel =
        ControllerViewViewModel(
            scope.e(PlayerConfig::class, null, null) as PlayerConfig,
            scope.e(BitmovinAnalytics::class, null, null) as BitmovinAnalytics,
            // Android context from the scope
            scope.a(),
            scope.e(d0_2::class, null, null) as d0_2,
            scope.e(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
            scope.e(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
