/*
 * Builds a BookmarkViewModel for Koin from the BookmarkRepository held in the calling scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.BookmarkViewModel
import app.player2.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object BookmarkViewModelCreator : (Scope, ParametersHolder) -> BookmarkViewModel {
    /**
     * Resolves the repository by type with no qualifier or parameters, and Koin raises an error if
     * no definition matches that type.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): BookmarkViewModel =
        BookmarkViewModel(
            scope.get(BookmarkRepository::class, null, null) as BookmarkRepository,
        )
}
