/*
 * Holds one session's start time, last event time, interruption count and random UUID. It mirrors
 * them into a private SharedPreferences file, obtained through FacebookSdk's application context.
 * getStoredSessionInfo rebuilds a session only when both times were saved, and writeSessionToDisk
 * saves all four values in one apply, so a session must be written before it can be read back.
 * Each disk call does nothing, or returns null, while the SDK has no application context.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import java.util.UUID;

/**
 * One app session: when it started, when its last event was, and how often it was interrupted.
 * The current session is kept in shared preferences so that it outlives the process.
 */
public class SessionInfo {

    private static final String PREFERENCES = "com.facebook.appevents.SessionInfo";
    private static final String START_TIME = "sessionStartTime";
    private static final String LAST_EVENT_TIME = "sessionLastEventTime";
    private static final String INTERRUPTION_COUNT = "interruptionCount";
    private static final String SESSION_ID = "sessionId";

    private final Long sessionStartTime;
    private Long sessionLastEventTime;
    private int interruptionCount;
    private UUID sessionId;

    public SessionInfo(Long sessionStartTime, Long sessionLastEventTime) {
        this(sessionStartTime, sessionLastEventTime, UUID.randomUUID());
    }

    private SessionInfo(Long sessionStartTime, Long sessionLastEventTime, UUID sessionId) {
        this.sessionStartTime = sessionStartTime;
        this.sessionLastEventTime = sessionLastEventTime;
        this.sessionId = sessionId;
    }

    private static SharedPreferences preferences() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The session written by writeSessionToDisk, or null when there is none. */
    public static SessionInfo getStoredSessionInfo() {
        SharedPreferences preferences = preferences();
        if (preferences == null || !preferences.contains(START_TIME) || !preferences.contains(LAST_EVENT_TIME)) {
            return null;
        }
        // A stored session with no saved id gets a fresh random UUID; the 0 defaults are never
        // reached, because both time keys were checked above.
        SessionInfo sessionInfo = new SessionInfo(preferences.getLong(START_TIME, 0),
                preferences.getLong(LAST_EVENT_TIME, 0),
                UUID.fromString(preferences.getString(SESSION_ID, UUID.randomUUID().toString())));
        sessionInfo.interruptionCount = preferences.getInt(INTERRUPTION_COUNT, 0);
        return sessionInfo;
    }

    public static void clearSavedSessionFromDisk() {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // clear removes every key in this preferences file, not only the session keys.
            preferences.edit().clear().apply();
        }
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public Long getSessionLastEventTime() {
        return sessionLastEventTime;
    }

    public void setSessionLastEventTime(Long sessionLastEventTime) {
        this.sessionLastEventTime = sessionLastEventTime;
    }

    public int getInterruptionCount() {
        return interruptionCount;
    }

    public void incrementInterruptionCount() {
        // This counts in memory only; the new value reaches disk on the next writeSessionToDisk.
        interruptionCount++;
    }

    public void writeSessionToDisk() {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return;
        }
        // A null last event time is stored as the start time, so the value read back is never
        // null. sessionStartTime must be non-null, or unboxing it here throws.
        preferences.edit()
                .putLong(START_TIME, sessionStartTime)
                .putLong(LAST_EVENT_TIME, sessionLastEventTime != null ? sessionLastEventTime : sessionStartTime)
                .putInt(INTERRUPTION_COUNT, interruptionCount)
                .putString(SESSION_ID, sessionId.toString())
                .apply();
    }
}
