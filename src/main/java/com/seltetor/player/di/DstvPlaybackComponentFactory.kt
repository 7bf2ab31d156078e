/*
 * Assembles the DstvPlaybackComponent from the Application plus the player config, analytics,
 * quality selector and player utility, each resolved by type from the Koin scope. Other factories
 * in this package build the utility and analytics types.
 */
package com.seltetor.player.di

import player.tracks.VideoQualitySelector

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.component.DstvPlayerUtility

import app.playback.BitmovinAnalytics

import app.player2.PlayerConfig

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating [DstvPlaybackComponent] instance as singleton.
 */
object DstvPlaybackComponentFactory : Function2<Scope, ParametersHolder, DstvPlaybackComponent> {

    override fun invoke(single: Scope, it: ParametersHolder): DstvPlaybackComponent {
        // androidApplication() needs the Application to have been registered when Koin started.
        return DstvPlaybackComponent(
            single.androidApplication(),
            single.get<PlayerConfig>(),
            single.get<BitmovinAnalytics>(),
            single.get<VideoQualitySelector>(),
            single.get<DstvPlayerUtility>()
        )
    }
}
