/*
 * Builds the Retrofit implementation of VideoKeyMetaRemoteDataSource for Koin. Unlike the
 * bookmark, EPG and download content definitions, which use contentApi, its base URL is the
 * download key root API from PlayerConfig; requests still go through a new OkHttp client with
 * UserAgentInterceptor and use Gson conversion.
 */
package com.seltetor.player.di

import com.seltetor.player.downloads.network.VideoKeyMetaRemoteDataSource
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player2.PlayerConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.useragent.UserAgentInterceptor

internal object VideoKeyMetaRemoteDataSourceDefinition :
    Function2<Scope, ParametersHolder, VideoKeyMetaRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoKeyMetaRemoteDataSource {
        val userAgentConfig = UserAgentInterceptor
        // Changing this value moves only the key metadata calls; Retrofit's baseUrl throws
        // IllegalArgumentException unless the URL parses and its path ends in a slash.
        val downloadKeyRootApi = scope.get<PlayerConfig>().apiConfig.downloadKeyRootApi

        // The logging interceptor is built but never added to the client
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        val okHttpClient = OkHttpClient.Builder().run {
            addInterceptor(UserAgentInterceptor())
            build()
        }

        // and now let's build the service using the builder
        return Retrofit.Builder().baseUrl(downloadKeyRootApi)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VideoKeyMetaRemoteDataSource::class.java)
    }
}
