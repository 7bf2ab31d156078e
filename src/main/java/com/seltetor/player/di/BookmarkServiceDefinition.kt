/*
 * Builds the Retrofit implementation of BookmarkService for Koin. Requests go to the content API
 * URL held in the registered PlayerConfig, pass through an OkHttp client whose only interceptor is
 * UserAgentInterceptor, and have JSON bodies converted with Gson.
 */
package com.seltetor.player.di

import com.seltetor.player.network.BookmarkService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player2.PlayerConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.useragent.UserAgentInterceptor

internal object BookmarkServiceDefinition : Function2<Scope, ParametersHolder, BookmarkService> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BookmarkService {

        val userAgentConfig = UserAgentInterceptor
        // Retrofit's baseUrl throws IllegalArgumentException if this URL cannot be parsed or its
        // path does not end in a slash.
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
            .create(BookmarkService::class.java)

    }
}
