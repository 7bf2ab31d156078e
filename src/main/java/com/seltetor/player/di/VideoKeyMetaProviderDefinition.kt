/*
 * Binds VideoKeyMetaProvider to VideoKeyMetaProviderImpl, passing one dependency that Koin
 * resolves by the type of the constructor's first parameter.
 */
package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import providers.VideoKeyMetaProvider
import providers.VideoKeyMetaProviderImpl

internal object VideoKeyMetaProviderDefinition : Function2<Scope, ParametersHolder, VideoKeyMetaProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoKeyMetaProvider {
        return VideoKeyMetaProviderImpl(scope.get())
    }
}
