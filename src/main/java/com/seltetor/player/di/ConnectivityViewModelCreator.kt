/*
 * Builds a ConnectivityViewModel for Koin from the ConnectivityRepository found in the calling
 * scope.
 */
package com.seltetor.player.di

import connectivity.ConnectivityViewModel
import connectivitydata.ConnectivityRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object ConnectivityViewModelCreator : (Scope, ParametersHolder) -> ConnectivityViewModel {
    /**
     * The repository is passed by its parameter name, and resolution fails with a Koin error if no
     * ConnectivityRepository is defined.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ConnectivityViewModel =
        ConnectivityViewModel(
            connectivityRepository = scope.get(ConnectivityRepository::class, null, null) as ConnectivityRepository,
        )
}
