/*
 * Creates the Retrofit-backed DownloadContentRemoteDataSource for Koin, pointed at the content API
 * base URL from PlayerConfig. Each call builds its own OkHttp client that adds only the user agent
 * interceptor, and Gson handles request and response bodies.
 */
package com.seltetor.player.di

import com.seltetor.player.downloads.network.DownloadContentRemoteDataSource
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player2.PlayerConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.useragent.UserAgentInterceptor

internal object DownloadContentRemoteDataSourceDefinition :
    Function2<Scope, ParametersHolder, DownloadContentRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadContentRemoteDataSource {
        val userAgentConfig = UserAgentInterceptor
        // The base URL must parse and end in a slash, otherwise Retrofit's baseUrl throws
        // IllegalArgumentException while this definition runs.
        val contentApi = scope.get<PlayerConfig>().apiConfig.contentApi

        // The logging interceptor is built but never added to the client
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        val okHttpClient = OkHttpClient.Builder().run {
            addInterceptor(UserAgentInterceptor())
            build()
        }

        // and now let's build the service using the builder
        return Retrofit.Builder().baseUrl(contentApi)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DownloadContentRemoteDataSource::class.java)
    }
}
