/*
 * Provides EventRepository as an EventRepositoryImpl built from two dependencies that invoke
 * resolves by type from the scope.
 */
package com.seltetor.player.di

import app.player2.EventRepository
import app.player2.EventRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EventRepositoryImplDefinition: Function2<Scope, ParametersHolder, EventRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): EventRepository {
        return EventRepositoryImpl(scope.get(), scope.get())
    }
}
