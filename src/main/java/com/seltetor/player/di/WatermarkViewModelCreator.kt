/*
 * Builds a WatermarkViewModel for Koin from the WatermarkTokenSource resolved in the calling
 * scope.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.WatermarkViewModel
import app.player2.WatermarkTokenSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object WatermarkViewModelCreator : (Scope, ParametersHolder) -> WatermarkViewModel {
    /**
     * The token source is looked up by type with no qualifier, and Koin throws if the scope has no
     * matching definition.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): WatermarkViewModel =
        WatermarkViewModel(
            scope.get(WatermarkTokenSource::class, null, null) as WatermarkTokenSource,
        )
}
