package com.seltetor.player.di

import connectivity.ConnectivityViewModel
import connectivitydata.ConnectivityRepository
import x50.a_2

@Suppress("ktlint:standard:function-naming")
internal object ConnectivityViewModelCreator : (a_2, u50.a_2) -> ConnectivityViewModel {
    /**
     * The named argument keeps this call correct if the constructor's parameter order changes. A
     * mismatched type makes the cast throw.
     */
    override operator fun invoke(scope: a_2, parameters: u50.a_2): ConnectivityViewModel =
        ConnectivityViewModel(
            connectivityRepository = scope.e(ConnectivityRepository::class, null, null) as ConnectivityRepository,
        )
}
