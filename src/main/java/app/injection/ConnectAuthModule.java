/*
 * Builds the authentication REST client and keeps one process-wide auth session built from it.
 * createAuthRestService puts an OkHttp client with its interceptors under a Retrofit proxy aimed
 * at the website URL from ServiceLocator's config. getRepository combines that service with an
 * access token provider and a credentials client into one ConnectAuthSession, built on the first
 * call.
 */
package app.injection;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.velraro.android.connectlitecontrols.data.ConnectCredentialsClient;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;
import com.velraro.android.connectlitecontrols.domain.ConnectAuthRestService;

import flags.BaseErrorLogger;

import token.AccessTokenProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import app.ads.ConnectAuthSession;

import app.di.AppComponents;

import app.device3.UserAgentInterceptor;

public class ConnectAuthModule {

    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * session.
     */
    private static volatile ConnectAuthSession repository;

    public static ConnectAuthRestService createAuthRestService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // With followRedirects(false), redirect responses reach the caller as they are instead of
        // being followed.
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .addInterceptor(logging)
                .addInterceptor(UserAgentInterceptor.getInstance())
                .addInterceptor(new BaseErrorLogger())
                .addInterceptor(AppComponents.instance.getClient())
                .build();

        // Retrofit asks the call adapter factories in order, so RxJava 2 return types go to the
        // first and RxJava 1 types fall through to the second.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(ServiceLocator.getHelper()
                        .getWebsiteUrl())
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ConnectAuthRestService.class);
    }

    public static ConnectAuthSession getRepository(Context context) {
        if (repository == null) {
            synchronized (ConnectAuthModule.class) {
                if (repository == null) {
                    // Uses the application context, so the shared session never holds an Activity;
                    // the context passed on later calls is ignored.
                    repository = new ConnectAuthSession(
                            new AccessTokenProvider(context.getApplicationContext()),
                            new ConnectCredentialsClient(ConnectSessionHolder.getConfig()),
                            createAuthRestService()
                    );
                }
            }
        }
        return repository;
    }
}
