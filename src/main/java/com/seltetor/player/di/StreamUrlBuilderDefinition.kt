/*
 * Creates a StreamUrlBuilder from the playback repository and device info use case resolved from
 * the Koin scope; resolution fails if either binding is missing.
 */
package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.playback.StreamUrlBuilder

internal object StreamUrlBuilderDefinition :
    Function2<Scope, ParametersHolder, StreamUrlBuilder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StreamUrlBuilder {

        return StreamUrlBuilder(
            playbackRepository = scope.get(),
            deviceInfoUseCase = scope.get()
        )
    }
}
