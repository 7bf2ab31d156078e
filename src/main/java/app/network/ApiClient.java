package app.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Last interceptor of the app's HTTP clients: logs each request with its response status and
 * time, when the app is debuggable.
 */
public class ApiClient implements Interceptor {

    private final boolean debuggable;

    public ApiClient(Context context) {
        this.debuggable = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!debuggable) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Timber.d("%s %s -> %s (%d ms)", request.method(), request.url(), response.code(), (System.nanoTime() - start) / 1_000_000L);
        return response;
    }
}
