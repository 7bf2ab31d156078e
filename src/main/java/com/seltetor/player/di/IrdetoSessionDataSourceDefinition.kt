package com.seltetor.player.di

import app.player2.PlayerConfig
import app.useragent.UserAgentInterceptor
import com.seltetor.player.network.IrdetoSessionDataSource
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object IrdetoSessionDataSourceDefinition : Function2<Scope, ParametersHolder, IrdetoSessionDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): IrdetoSessionDataSource {
        // run makes UserAgentInterceptor (its companion) the receiver, and the value of the block's last expression,
        // the Retrofit proxy, is what this returns.
        return UserAgentInterceptor.run {
            val apiEndpoint = scope.get<PlayerConfig>().apiConfig.contentApi

            // The logging interceptor is configured but not attached to the client
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            // A new client is built on every invocation, and the user-agent interceptor is the
            // only one attached.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor())
                .build()

            // Retrofit rejects a baseUrl whose path lacks a trailing slash, so contentApi must end
            // in "/". Gson handles both request and response bodies.
            Retrofit.Builder()
                .baseUrl(apiEndpoint)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create<IrdetoSessionDataSource>(IrdetoSessionDataSource::class.java)
        }
    }
}
