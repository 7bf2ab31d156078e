/*
 * Builds an EPGServiceViewModel for Koin, giving it the EventRepository resolved from the calling
 * scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.EPGServiceViewModel
import app.player2.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object EpgServiceViewModelCreator : (Scope, ParametersHolder) -> EPGServiceViewModel {
    /**
     * Runs each time Koin needs a new view model. The repository itself comes from whatever
     * definition the scope holds for EventRepository.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): EPGServiceViewModel =
        EPGServiceViewModel(
            scope.get(EventRepository::class, null, null) as EventRepository,
        )
}
