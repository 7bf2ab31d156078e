// Stand-in for the Facebook SDK, which is not rebuilt here: the app event logger. Events are not
// queued or sent.
package com.facebook.appevents;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** Called when the app leaves the foreground, to persist queued events. */
    public static void onContextStop() {
    }
}
