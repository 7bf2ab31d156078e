/*
 * Builds an InAppReviewViewModel for Koin from the Android application, the PlayerConfig and the
 * DrmSessionStore in the calling scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.InAppReviewViewModel
import calnenor.DrmSessionStore
import app.player2.PlayerConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object InAppReviewViewModelCreator : (Scope, ParametersHolder) -> InAppReviewViewModel {
    /**
     * The arguments are named, so the PlayerConfig fills playbackRepository and the
     * DrmSessionStore fills localDataSource. androidApplication fails if Koin was started without
     * an Android context.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): InAppReviewViewModel =
        InAppReviewViewModel(
            // Android context from the scope
            context = scope.androidApplication(),
            playbackRepository = scope.get(PlayerConfig::class, null, null) as PlayerConfig,
            localDataSource = scope.get(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
