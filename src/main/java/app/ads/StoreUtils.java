/*
 * Opens an app's store listing or launches an installed app. When the Play Store package is
 * installed, it tries a market: URI and falls back to the web listing if that activity cannot
 * start. When the store package is missing, it goes straight to the web listing.
 */
package app.ads;

import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreUtils {

    public static void openInPlayStore(String appPackage, Context context) {
        // getPackageInfo throws when the store package is not installed. That jumps to the outer
        // catch, which opens the web URL.
        try {
            context.getPackageManager()
                    .getPackageInfo("com.android.vending", 0);
            String market = "market://details?id=" + appPackage;
            try {
                Intent marketIntent = buildViewIntent(market);
                context.startActivity(marketIntent);
            } catch (Exception anfe) {
                Timber.e(anfe);
                context.startActivity(buildViewIntent("https://play.google.com/store/apps/details?id=" + appPackage));
            }
        } catch (Exception e) {
            Intent webIntent = buildViewIntent("https://play.google.com/store/apps/details?id=" + appPackage);
            context.startActivity(webIntent);
        }
    }

    private static Intent buildViewIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        return intent;
    }

    /**
     * Does nothing if the package is not installed or has no launcher activity.
     */
    public static void launchApp(Context context, String appPackage) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(appPackage);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
