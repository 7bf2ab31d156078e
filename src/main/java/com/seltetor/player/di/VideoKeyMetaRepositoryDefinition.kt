package com.seltetor.player.di

import data.download.VideoKeyMetaContract
import data.download.VideoKeyMetaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VideoKeyMetaRepositoryDefinition :
    Function2<Scope, ParametersHolder, VideoKeyMetaContract> {
    override fun invoke(scope: Scope, it: ParametersHolder): VideoKeyMetaContract {
        // Only videoKeyMetaRemoteDataSource is supplied, and it is resolved by type from the same
        // scope.
        return VideoKeyMetaRepository(videoKeyMetaRemoteDataSource = scope.get())
    }
}
