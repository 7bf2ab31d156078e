/*
 * Writes start and end lines for app sessions to the APP_EVENTS log; the end line takes the
 * session's id and interruption count from SessionInfo.
 */
package app.tracking;

import android.content.Context;

import com.facebook.LoggingBehavior;
import com.facebook.internal.Logger;

/**
 * Logs the start and end of app sessions.
 */
public final class SessionLogger {

    private SessionLogger() {
    }

    public static void logActivateApp(String activityName, Object sourceApplicationInfo, String appId, Context context) {
        Logger.log(LoggingBehavior.APP_EVENTS, "SessionLogger", "Session started in " + activityName + " for app " + appId);
    }

    public static void logDeactivateApp(String activityName, SessionInfo sessionInfo, String appId) {
        // With no session there is no id or count to report, so nothing is logged.
        if (sessionInfo == null) {
            return;
        }
        Logger.log(LoggingBehavior.APP_EVENTS, "SessionLogger", "Session " + sessionInfo.getSessionId()
                + " ended in " + activityName + " for app " + appId + " after "
                + sessionInfo.getInterruptionCount() + " interruptions");
    }
}
