/*
 * Gives Koin a ResumeAdFromClickThrough; invoke needs no dependencies and constructs a new
 * instance each time it runs.
 */
package com.seltetor.player.di

import ads.midroll.ResumeAdFromClickThrough
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResumeAdFromClickThroughDefinition :
    Function2<Scope, ParametersHolder, ResumeAdFromClickThrough> {
    override fun invoke(scope: Scope, it: ParametersHolder): ResumeAdFromClickThrough {
        return ResumeAdFromClickThrough()
    }
}
