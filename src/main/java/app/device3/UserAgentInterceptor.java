package app.device3;

import android.os.Build;

import c30.d0_2;
import c30.w_2;

import java.io.IOException;

/**
 * Interceptor which adds User Agent to request header
 */
public class UserAgentInterceptor implements w_2 {

    private static UserAgentInterceptor instance;

    public static UserAgentInterceptor getInstance() {
        if (instance == null) {
            instance = new UserAgentInterceptor();
        }
        return instance;
    }

    @Override
    public d0_2 intercept(w_2.a_2 chain) throws IOException {
        // Rebuilt on every request, so changes to the security level or app version show up at
        // once.
        String strUserAgent = "4.9.0 brand-" + Build.MANUFACTURER + " model-" + Build.MODEL + " os-" + Build.VERSION.RELEASE + " sl-" + app.base.ErrorReport.getInstance().getSecurityLevel() + " dstv-now-android-";
        String mId = app.network2.NetworkProvider.INSTANCE.getSettingsStore().getAppVersion();
        // Only the part before the first '-' is kept, e.g. "5.2.1-beta" becomes "5.2.1". A version
        // without '-' is used whole.
        mId = mId.split("-")[0];
        strUserAgent = strUserAgent + mId;
        w60.a_2.j("User Agent %s", strUserAgent);
        return chain.a(chain.request().i().d("User-Agent", strUserAgent).b());
    }

    private UserAgentInterceptor() {
    }
}
