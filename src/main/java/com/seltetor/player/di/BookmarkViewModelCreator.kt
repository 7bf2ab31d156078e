package com.seltetor.player.di

import com.seltetor.player.viewmodel.BookmarkViewModel
import app.player2.BookmarkRepository
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object BookmarkViewModelCreator : (a_2, u50.a_2) -> BookmarkViewModel {
    /**
     * The value returned for BookmarkRepository::class is cast, and a mismatched type throws at
     * creation time.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): BookmarkViewModel =
        BookmarkViewModel(
            scope.e(BookmarkRepository::class, null, null) as BookmarkRepository,
        )
}
