/*
 * Builds an AudioLanguageViewModel from two dependencies resolved out of the Koin scope: the
 * AudioTrackMapper and the DstvPlaybackComponent.
 */
package com.seltetor.player.di

import player.tracks.AudioTrackMapper

import app.settings.viewmodel.AudioLanguageViewModel

import com.seltetor.player.component.DstvPlaybackComponent

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioLanguageViewModelFactory : Function2<Scope, ParametersHolder, AudioLanguageViewModel> {

    override fun invoke(single: Scope, it: ParametersHolder): AudioLanguageViewModel {
        // Both arguments are resolved by type and must follow the constructor's order.
        return AudioLanguageViewModel(
            single.get<AudioTrackMapper>(),
            single.get<DstvPlaybackComponent>()
        )
    }
}
