// Stand-in for the Facebook SDK, which is not rebuilt here: the SDK's debug log, written to the
// app's log.
package com.facebook.internal;

import com.facebook.LoggingBehavior;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void log(LoggingBehavior behavior, String tag, String string) {
        Timber.tag(tag).d("%s: %s", behavior, string);
    }
}
