/*
 * Supplies Koin with a PreloadNextAd built by its no-argument constructor.
 */
package com.seltetor.player.di

import ads.midroll.PreloadNextAd
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ktlint:standard:function-naming")
internal object PreloadNextAdCreator : (Scope, ParametersHolder) -> PreloadNextAd {
    /**
     * Nothing is resolved from the scope, so this entry cannot fail on a missing definition.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PreloadNextAd =
        PreloadNextAd()
}
