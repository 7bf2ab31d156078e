package com.seltetor.player.di

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.viewmodel.DashMediaSourceViewModel
import app.player2.MediaItemMapper
import app.player2.MediaResolver
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object DashMediaSourceViewModelCreator : (a_2, u50.a_2) -> DashMediaSourceViewModel {
    /**
     * Arguments are positional and must follow the constructor's order. Each as cast throws at
     * runtime on a mismatched type.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): DashMediaSourceViewModel =
        DashMediaSourceViewModel(
            scope.e(MediaItemMapper::class, null, null) as MediaItemMapper,
            scope.e(MediaResolver::class, null, null) as MediaResolver,
            scope.e(DstvPlaybackComponent::class, null, null) as DstvPlaybackComponent,
        )
}
