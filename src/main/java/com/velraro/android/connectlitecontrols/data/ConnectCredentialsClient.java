/*
 * Checks a username and password against a session endpoint under the environment's home URL. The
 * constructor builds one OkHttp client and one Retrofit service, and every authenticate call
 * reuses them. Authenticate sends the request synchronously and either returns the parsed body or
 * throws IOException.
 */
package com.velraro.android.connectlitecontrols.data;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import flags.BaseErrorLogger;

import app.device3.UserAgentInterceptor;
import app.di.AppComponents;

import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsRequest;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;

import cyroro.EnvironmentConfig;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import util.RequestFieldFactory;

public class ConnectCredentialsClient implements ConnectCredentialsSource {

    private EnvironmentConfig environment;
    private ConnectRetrofitService service;
    private OkHttpClient httpClient;

    public ConnectCredentialsClient(EnvironmentConfig environment) {
        this.environment = environment;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but makes it log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Redirects are not followed, so a 3xx reply reaches authenticate as an unsuccessful
        // response and becomes an IOException.
        httpClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(UserAgentInterceptor.getInstance())
                .addInterceptor(new BaseErrorLogger())
                .addInterceptor(AppComponents.instance.getClient())
                .build();

        service = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(environment.getHomeUrl() + "/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ConnectRetrofitService.class);
    }

    @Override
    public ConfirmCredentialsResponse authenticate(final String username, final String password) throws IOException {
        ConfirmCredentialsRequest request = new ConfirmCredentialsRequest(username, password, "android", 2628000L, RequestFieldFactory.create(true));
        // execute() blocks the calling thread, and network failures surface from here as
        // IOException.
        Response<ConfirmCredentialsResponse> response = service.confirmCredentials(request).execute();
        if (response.isSuccessful()) {
            return response.body();
        } else {
            // Any non-2xx status ends here with an IOException that carries no message.
            throw new IOException();
        }
    }
}
