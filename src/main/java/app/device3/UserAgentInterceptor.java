/*
 * Rewrites every outgoing OkHttp request so its User-Agent header carries the device make, model,
 * OS release, a security level and the app version, through one lazily created shared instance.
 */
package app.device3;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Response;
import timber.log.Timber;

import java.io.IOException;

/**
 * Interceptor which adds User Agent to request header
 */
public class UserAgentInterceptor implements Interceptor {

    private static UserAgentInterceptor instance;

    public static UserAgentInterceptor getInstance() {
        if (instance == null) {
            instance = new UserAgentInterceptor();
        }
        return instance;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String strUserAgent = "4.9.0 brand-" + Build.MANUFACTURER + " model-" + Build.MODEL + " os-" + Build.VERSION.RELEASE + " sl-" + app.base.ErrorReport.getInstance().getSecurityLevel() + " dstv-now-android-";
        String mId = app.network2.NetworkProvider.INSTANCE.getSettingsStore().getAppVersion();
        // Keeps only the text before the first hyphen, so a stored version such as 5.2.1-beta
        // yields 5.2.1; a null version throws here.
        mId = mId.split("-")[0];
        strUserAgent = strUserAgent + mId;
        Timber.d("User Agent %s", strUserAgent);
        return chain.proceed(chain.request().newBuilder().header("User-Agent", strUserAgent).build());
    }

    private UserAgentInterceptor() {
    }
}
