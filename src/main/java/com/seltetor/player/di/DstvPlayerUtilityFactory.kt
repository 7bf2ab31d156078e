package com.seltetor.player.di

import com.seltetor.player.component.DstvPlayerUtility
import com.seltetor.player.component.DstvPlayerUtilityImpl

import calnenor.DrmSessionStore

import app.player2.PlayerConfig

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for creating [DstvPlayerUtility] instance as singleton.
 */
object DstvPlayerUtilityFactory : Function2<Scope, ParametersHolder, DstvPlayerUtility> {

    override fun invoke(single: Scope, it: ParametersHolder): DstvPlayerUtility {
        // Unlike most sibling factories, the context comes from androidApplication(), not
        // get<Context>(). Argument order must match DstvPlayerUtilityImpl's constructor, with
        // context second.
        return DstvPlayerUtilityImpl(
            single.get<PlayerConfig>(),
            single.androidApplication(),
            single.get<DrmSessionStore>()
        )
    }
}
