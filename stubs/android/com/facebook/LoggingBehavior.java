// Stand-in for the Facebook SDK, which is not rebuilt here: kinds of SDK log output.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
