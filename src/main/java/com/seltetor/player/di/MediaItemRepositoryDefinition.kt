/*
 * Binds MediaItemMapper to a MediaItemRepositoryImpl, whose two constructor arguments invoke
 * resolves by type from the scope.
 */
package com.seltetor.player.di

import app.player2.MediaItemMapper
import app.player2.MediaItemRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MediaItemRepositoryDefinition: Function2<Scope, ParametersHolder, MediaItemMapper> {
    override fun invoke(scope: Scope, it: ParametersHolder): MediaItemMapper {
        return MediaItemRepositoryImpl(scope.get(), scope.get())
    }
}
