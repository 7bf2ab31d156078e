/*
 * Creates IrdetoSessionViewModel with its repository resolved from the Koin scope; the parameters
 * holder is ignored, so no per-call arguments reach the view model.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.IrdetoSessionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IrdetoSessionViewModelDefinition : Function2<Scope, ParametersHolder, IrdetoSessionViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IrdetoSessionViewModel =
        IrdetoSessionViewModel(
            irdetoRepository = scope.get()
        )
}
