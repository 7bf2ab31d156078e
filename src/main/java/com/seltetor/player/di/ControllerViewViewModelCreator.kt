/*
 * Builds a ControllerViewViewModel for Koin from six values taken from the calling scope: the
 * player config, analytics, the Android application, WorkManager, the playback component and the
 * DRM session store.
 */
package com.seltetor.player.di

import androidx.work.WorkManager
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.ControllerViewViewModel
import calnenor.DrmSessionStore
import app.playback.BitmovinAnalytics
import app.player2.PlayerConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object ControllerViewViewModelCreator : (Scope, ParametersHolder) -> ControllerViewViewModel {
    /**
     * The arguments are positional, so their order must match the view model's constructor. Each
     * get call resolves by type alone and throws if that type has no definition.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ControllerViewViewModel =
        ControllerViewViewModel(
            scope.get(PlayerConfig::class, null, null) as PlayerConfig,
            scope.get(BitmovinAnalytics::class, null, null) as BitmovinAnalytics,
            // Android context from the scope
            scope.androidApplication(),
            scope.get(WorkManager::class, null, null) as WorkManager,
            scope.get(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
            scope.get(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
