package app.debug;

import android.content.Context;
import android.content.Intent;

/**
 * Intents for the HTTP inspector's screens (screen 1: the request log). The inspector is not part
 * of this build, so the intent opens the app's own launcher screen.
 */
public final class ChuckerIntents {

    private ChuckerIntents() {
    }

    public static Intent getLaunchIntent(Context context, int screen) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
