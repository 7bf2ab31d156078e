package com.seltetor.player.di

import media.SourceConfig

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SourceConfigFactory : Function2<Scope, ParametersHolder, SourceConfig> {

    /**
     * Needs androidContext registered at Koin start, or resolution throws. Parameters are unused.
     */
    override fun invoke(single: Scope, it: ParametersHolder): SourceConfig {
        return SourceConfig(single.androidContext())
    }
}
