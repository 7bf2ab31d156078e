/*
 * Creates a Media3 StandaloneDatabaseProvider on the Android context; PlaybackSourceFactory pulls
 * this type from the scope.
 */
package com.seltetor.player.di

import androidx.media3.database.StandaloneDatabaseProvider

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SourceConfigFactory : Function2<Scope, ParametersHolder, StandaloneDatabaseProvider> {

    override fun invoke(single: Scope, it: ParametersHolder): StandaloneDatabaseProvider {
        // Each call creates a new provider object.
        return StandaloneDatabaseProvider(single.androidContext())
    }
}
