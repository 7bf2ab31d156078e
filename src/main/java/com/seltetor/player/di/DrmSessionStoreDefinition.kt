/*
 * Creates a DrmSessionStore backed by the SharedPreferences resolved from the Koin scope, so
 * stored session data lives in whichever preferences that binding supplies.
 */
package com.seltetor.player.di

import calnenor.DrmSessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrmSessionStoreDefinition : Function2<Scope, ParametersHolder, DrmSessionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DrmSessionStore =
        DrmSessionStore(
            sharedPreferences = scope.get()
        )
}
