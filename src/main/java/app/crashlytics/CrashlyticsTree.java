/*
 * Sends log calls at INFO level and above to Firebase Crashlytics as breadcrumb messages, and
 * records any attached exception. Network-type exceptions raised while the device is offline are
 * left out of the exception reports.
 */
package app.crashlytics;

import android.content.Context;

import connectivity.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import timber.log.Timber;

/**
 * CrashlyticsTree logs information based on priority in every log event
 */
public class CrashlyticsTree extends Timber.Tree {
    private Context appContext;
    public CrashlyticsTree(Context context){
        // Keeps the application context so the tree does not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == android.util.Log.VERBOSE || priority == android.util.Log.DEBUG) {
          return;
        }
        FirebaseCrashlytics.getInstance().log(message);

        if (t == null) {
          return;
        }

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(appContext);
        boolean isSslError = t instanceof UnknownHostException || t instanceof SocketTimeoutException || t instanceof SSLException;

        // An UnknownHostException, SocketTimeoutException or SSLException is skipped only when no
        // network is available; while online it is still recorded.
        if(isSslError && !isNetworkAvailable ){
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(t);
    }

}
