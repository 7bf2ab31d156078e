package app.tracking;

import android.os.Looper;

import com.facebook.LoggingBehavior;
import com.facebook.internal.Logger;

/**
 * Checks shared by the app event code.
 */
public final class AppEventUtility {

    private AppEventUtility() {
    }

    /** Lifecycle callbacks are expected on the main thread; anything else is logged. */
    public static void assertIsMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.log(LoggingBehavior.APP_EVENTS, "AppEventUtility", "Lifecycle callback off the main thread");
        }
    }
}
