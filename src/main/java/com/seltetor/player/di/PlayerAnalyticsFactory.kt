package com.seltetor.player.di

import android.content.Context

import playback.PlayerAnalytics

import core.PlayerConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerAnalyticsFactory : Function2<Scope, ParametersHolder, PlayerAnalytics> {
    override fun invoke(single: Scope, it: ParametersHolder): PlayerAnalytics {
        // Context comes from the Context binding by type; argument order must match
        // PlayerAnalytics' constructor.
        return PlayerAnalytics(
            single.get<Context>(),
            single.get<PlayerConfig>()
        )
    }
}
