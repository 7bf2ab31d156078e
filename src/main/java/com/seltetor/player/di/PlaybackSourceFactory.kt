/*
 * Builds the PlaybackSourceImpl behind the PlaybackSource interface from a Context, a Media3
 * database provider and a Media3 data source factory, all resolved by type from the Koin scope.
 */
package com.seltetor.player.di

import android.content.Context

import source.PlaybackSource
import source.PlaybackSourceImpl

import androidx.media3.database.StandaloneDatabaseProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackSourceFactory : Function2<Scope, ParametersHolder, PlaybackSource> {
    override fun invoke(single: Scope, it: ParametersHolder): PlaybackSource {
        return PlaybackSourceImpl(
            single.get<Context>(),
            single.get<StandaloneDatabaseProvider>(),
            single.get<androidx.media3.datasource.DataSource.Factory>()
        )
    }
}
