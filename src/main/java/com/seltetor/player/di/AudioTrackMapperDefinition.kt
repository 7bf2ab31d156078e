package com.seltetor.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import player.tracks.AudioTrackMapper
import player.tracks.AudioTrackMapperImpl

/**
 * AudioTrackMapperImpl takes no dependencies, so nothing is read from the scope or the parameters.
 */
internal object AudioTrackMapperDefinition : Function2<Scope, ParametersHolder, AudioTrackMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioTrackMapper = AudioTrackMapperImpl()
}
