/*
 * Builds a Retrofit implementation of DstvWatermarkDataSource whose base URL is PlayerConfig's
 * content API setting. Requests go through an OkHttp client that adds a UserAgentInterceptor, and
 * bodies are converted with Gson.
 */
package com.seltetor.player.di

import app.player2.PlayerConfig
import app.useragent.UserAgentInterceptor
import com.seltetor.player.network.DstvWatermarkDataSource
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DstvWatermarkDataSourceDefinition : Function2<Scope, ParametersHolder, DstvWatermarkDataSource> {
    override fun invoke(s: Scope, it: ParametersHolder): DstvWatermarkDataSource {
        // The Retrofit proxy is the last expression of this run block, so it becomes the value
        // invoke returns.
        return UserAgentInterceptor.run {
            val apiEndpoint = s.get<PlayerConfig>().apiConfig.contentApi

            // The logging interceptor is configured but not attached to the client
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            // Each call builds its own OkHttpClient, so clients are not shared with other
            // definitions.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor())
                .build()

            // Retrofit rejects a contentApi value that cannot be parsed as an HTTP URL by throwing
            // IllegalArgumentException here.
            Retrofit.Builder()
                .baseUrl(apiEndpoint)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create<DstvWatermarkDataSource>(DstvWatermarkDataSource::class.java)
        }
    }
}
