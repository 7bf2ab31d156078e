/*
 * Reports on the active network through Android's ConnectivityManager: whether a network is
 * connected or available, whether it is Wi-Fi, and whether it is metered. Every check fetches the
 * system service again instead of caching it, and isOnWifi forwards the stored context to the
 * Wi-Fi check.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers about the active network. The static methods take a context; an instance answers for
 * the context it was made with.
 */
public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean isOnWifi() {
        return isWifiConnected(context);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service this returns null, which each check below turns into false.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Needs both a live connection and the Wi-Fi type to return true.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMetered(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks the manager directly; if there is no service, the network counts as unmetered.
        return connectivityManager != null && connectivityManager.isActiveNetworkMetered();
    }
}
