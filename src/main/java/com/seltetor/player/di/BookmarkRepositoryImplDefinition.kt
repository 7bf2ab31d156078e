/*
 * Supplies Koin with a BookmarkRepository: invoke ignores its parameters and builds
 * BookmarkRepositoryImpl from two dependencies resolved by type from the scope.
 */
package com.seltetor.player.di

import app.player2.BookmarkRepository
import app.player2.BookmarkRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BookmarkRepositoryImplDefinition: Function2<Scope, ParametersHolder, BookmarkRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): BookmarkRepository {
        return BookmarkRepositoryImpl(scope.get(), scope.get())
    }
}
