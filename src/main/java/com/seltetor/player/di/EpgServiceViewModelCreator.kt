package com.seltetor.player.di

import com.seltetor.player.viewmodel.EpgServiceViewModel
import app.player2.EventRepository
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object EpgServiceViewModelCreator : (a_2, u50.a_2) -> EpgServiceViewModel {
    /**
     * The value returned for EventRepository::class is cast, and a mismatched type throws at
     * creation time.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): EpgServiceViewModel =
        EpgServiceViewModel(
            scope.e(EventRepository::class, null, null) as EventRepository,
        )
}
