/*
 * Builds a VideoQualityViewModel from the VideoQualitySelector and the DstvPlaybackComponent.
 * DstvPlaybackComponentFactory also builds that component with a VideoQualitySelector.
 */
package com.seltetor.player.di

import player.tracks.VideoQualitySelector

import app.settings.viewmodel.VideoQualityViewModel

import com.seltetor.player.component.DstvPlaybackComponent

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoQualityViewModelFactory : Function2<Scope, ParametersHolder, VideoQualityViewModel> {

    override fun invoke(single: Scope, it: ParametersHolder): VideoQualityViewModel {
        // Both arguments are resolved by type in constructor order, and a missing binding makes
        // the call fail.
        return VideoQualityViewModel(
            single.get<VideoQualitySelector>(),
            single.get<DstvPlaybackComponent>()
        )
    }
}
