/*
 * Writes one log line under the APP_EVENTS logging behaviour, naming an activity and how many
 * seconds it was shown; nothing else is recorded.
 */
package app.tracking;

import com.facebook.LoggingBehavior;
import com.facebook.internal.Logger;

/**
 * Logs the time spent in each activity.
 */
public final class AutomaticAnalyticsLogger {

    private AutomaticAnalyticsLogger() {
    }

    public static void logActivityTimeSpentEvent(String activityName, long timeSpentInSeconds) {
        Logger.log(LoggingBehavior.APP_EVENTS, "AutomaticAnalyticsLogger",
                activityName + " was shown for " + timeSpentInSeconds + " s");
    }
}
