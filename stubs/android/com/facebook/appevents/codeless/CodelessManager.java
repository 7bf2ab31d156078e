// Stand-in for the Facebook SDK, which is not rebuilt here: codeless event set-up, which needs
// the Facebook back end and is therefore never active.
package com.facebook.appevents.codeless;

import android.app.Activity;

public final class CodelessManager {

    private static volatile boolean enabled;

    private CodelessManager() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }
}
