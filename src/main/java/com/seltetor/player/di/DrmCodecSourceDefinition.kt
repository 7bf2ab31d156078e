/*
 * Binds the CodecSource interface to DrmCodecSource, giving it the DrmSessionStore resolved from
 * the Koin scope.
 */
package com.seltetor.player.di

import codec.CodecSource
import codec.DrmCodecSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrmCodecSourceDefinition : Function2<Scope, ParametersHolder, CodecSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CodecSource =
        DrmCodecSource(
            drmSessionStore = scope.get()
        )
}
