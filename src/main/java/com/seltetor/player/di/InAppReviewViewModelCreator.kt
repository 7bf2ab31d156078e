package com.seltetor.player.di

import com.seltetor.player.viewmodel.InAppReviewViewModel
import calnenor.DrmSessionStore
import e50.a
import app.player2.PlayerConfig
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object InAppReviewViewModelCreator : (a_2, u50.a_2) -> InAppReviewViewModel {
    /**
     * Named arguments, so they can be written in any order. Each cast throws at creation time if
     * the returned value has a different type.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): InAppReviewViewModel =
        InAppReviewViewModel(
            // Android context from the scope
            context = scope.a(),
            playerConfig = scope.e(PlayerConfig::class, null, null) as PlayerConfig,
            sessionStore = scope.e(DrmSessionStore::class, null, null) as DrmSessionStore,
        )
}
