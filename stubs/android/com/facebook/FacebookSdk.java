// Stand-in for the Facebook SDK, which is not rebuilt here: the SDK's global state (application
// context and id, auto-init and auto-logging switches). Nothing is sent anywhere.
package com.facebook;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {

    private static volatile Context applicationContext;
    private static volatile boolean fullyInitialized;
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The SDK's init provider records the application when the process starts; here it is taken
     * from the running application when nobody initialised the SDK.
     */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    sdkInitialize(application);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return applicationContext;
    }

    public static boolean isInitialized() {
        return getApplicationContext() != null;
    }

    /** The app id declared in the manifest's com.facebook.sdk.ApplicationId meta-data. */
    public static String getApplicationId() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData != null ? info.metaData.get("com.facebook.sdk.ApplicationId") : null;
            return id != null ? id.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }
}
