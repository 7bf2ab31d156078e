package com.seltetor.player.di

import android.content.Context

import app.playback.BitmovinAnalytics

import app.player2.PlayerConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerAnalyticsFactory : Function2<Scope, ParametersHolder, BitmovinAnalytics> {
    override fun invoke(single: Scope, it: ParametersHolder): BitmovinAnalytics {
        // Context comes from the Context binding by type; argument order must match
        // BitmovinAnalytics' constructor.
        return BitmovinAnalytics(
            single.get<Context>(),
            single.get<PlayerConfig>()
        )
    }
}
