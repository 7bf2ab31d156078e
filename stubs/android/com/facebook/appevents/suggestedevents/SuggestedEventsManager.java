// Stand-in for the Facebook SDK, which is not rebuilt here: suggested events, which need the
// Facebook back end and are off here.
package com.facebook.appevents.suggestedevents;

import android.app.Activity;

public final class SuggestedEventsManager {

    private SuggestedEventsManager() {
    }

    public static void trackActivity(Activity activity) {
    }
}
