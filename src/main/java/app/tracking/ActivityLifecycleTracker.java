/*
 * Tracks app sessions from activity lifecycle callbacks and reports activation, deactivation and
 * time spent to the analytics loggers. The lifecycle handlers only capture times, counts and names
 * on the calling thread. All session changes run as tasks on one single-thread executor, so they
 * execute one at a time in the order they were submitted. A resume either starts a new session,
 * counts an interruption or continues the current one, and each resume or pause task writes the
 * session to disk. When a pause leaves no resumed activity, a delayed check ends the session after
 * the timeout unless a later pause or resume cancels it first.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Logger;
import com.facebook.internal.Utility;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleTracker {

    private static final String tag = "xl.a";

    /**
     * Runs every session task and the delayed timeout check one at a time; sessionInfo is only
     * assigned from tasks on this thread, while the getters merely read it.
     */
    private static final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Guards scheduledCheck, which both the calling thread and executor tasks replace or cancel.
     */
    private static final Object lock = new Object();

    private static String appId;

    private static volatile ScheduledFuture scheduledCheck;

    /**
     * Resumed minus paused activities; onPause clamps it at zero, so an unmatched pause cannot
     * drive it negative.
     */
    private static AtomicInteger activityCount = new AtomicInteger(0);

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Held weakly so tracking does not keep a finished activity in memory; getCurrentActivity
     * returns null once it is collected.
     */
    private static WeakReference<Activity> currentActivity;

    private static volatile SessionInfo sessionInfo;

    /**
     * Set on the calling thread in onResume and read later by the pause task; zero means no resume
     * has been seen yet.
     */
    private static long lastResumeTime;

    // Number of Activities that are currently visible on screen
    private static int startedCount = 0;

    public static void initialize(final Application application, String applicationId) {
        // Only the first call registers callbacks; later calls, even with another application or
        // id, return without effect.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // Turns codeless event tracking on or off according to the feature check's result.
        FeatureManager.checkFeature(
                FeatureManager.Feature.CodelessEvents, new FeatureManager.Callback() {
                    @Override
                    public void onCompleted(boolean enabled) {
                        if (enabled) {
                            CodelessManager.enable();
                        } else {
                            CodelessManager.disable();
                        }
                    }
                });
        appId = applicationId;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityCreated");
                        AppEventUtility.assertIsMainThread();
                        ActivityLifecycleTracker.onCreate(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityDestroyed");
                        ActivityLifecycleTracker.onDestroy(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityPaused");
                        AppEventUtility.assertIsMainThread();
                        ActivityLifecycleTracker.onPause(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityResumed");
                        AppEventUtility.assertIsMainThread();
                        ActivityLifecycleTracker.onResume(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivitySaveInstanceState");
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // The started and stopped counts drive isInBackground: two started
                        // activities and one stopped leave 1, so the app is not in the background.
                        startedCount++;
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityStarted");
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, tag, "onActivityStopped");
                        AppEventsLogger.onContextStop();
                        ActivityLifecycleTracker.startedCount--;
                    }
                });
    }

    static ScheduledExecutorService getExecutor() {
        return executor;
    }

    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static UUID getCurrentSessionId() {
        return sessionInfo != null ? sessionInfo.getSessionId() : null;
    }

    public static boolean isInBackground() {
        return startedCount == 0;
    }

    /**
     * Loads a stored session on the executor if none is in memory. Because an activity is created
     * before it is resumed, this task runs before the resume task, which then judges the loaded
     * session's last event time.
     */
    public static void onCreate(final Activity activity) {
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (sessionInfo == null) {
                            sessionInfo = SessionInfo.getStoredSessionInfo();
                        }
                    }
                });
    }

    /**
     * cancel(false) does not interrupt a check that is already running; the field is cleared
     * whether or not a check was pending.
     */
    private static void cancelScheduledCheck() {
        synchronized (lock) {
            if (scheduledCheck != null) {
                scheduledCheck.cancel(false);
            }
            scheduledCheck = null;
        }
    }

    private static int getTimeoutSeconds() {
        // Uses the cached app settings without a network query; when none are cached, the timeout
        // is DefaultTimeout's 60 seconds.
        FetchedAppSettings appSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        return appSettings == null
                ? DefaultTimeout.getSeconds()
                : appSettings.getSessionTimeoutInSeconds();
    }

    // User leaving this Activity's context
    private static void onDestroy(Activity activity) {
        CodelessManager.onActivityDestroyed(activity);
    }

    // User leaving this Activity's context
    private static void onPause(final Activity activity) {
        if (activityCount.decrementAndGet() < 0) {
            activityCount.set(0);
        }
        // Any pending timeout check is dropped, so at most the check scheduled by this pause's
        // task remains.
        cancelScheduledCheck();
        // The time and name are captured now so the task records the pause moment even if it runs
        // later.
        final long currentTime = System.currentTimeMillis();
        final String activityName = Utility.getActivityName(activity);
        CodelessManager.onActivityPaused(activity);
        Runnable codeToRun =
                new Runnable() {
                    @Override
                    public void run() {
                        if (sessionInfo == null) {
                            sessionInfo = new SessionInfo(currentTime, null);
                        }

                        // Recording the pause time lets the next resume measure how long the app
                        // was away.
                        sessionInfo.setSessionLastEventTime(currentTime);

                        // If this was the last paused activity, check again after the session timeout
                        if (activityCount.get() <= 0) {
                            // The count is read when this task runs, and again when the check
                            // fires. A resume in between raises it above zero and also cancels the
                            // check, so the session survives. Otherwise the deactivation is
                            // logged, the saved session is deleted and sessionInfo is cleared, so
                            // the next resume starts a new session.
                            Runnable checkCode =
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (activityCount.get() <= 0) {
                                                SessionLogger.logDeactivateApp(
                                                        activityName,
                                                        ActivityLifecycleTracker.sessionInfo,
                                                        appId);
                                                SessionInfo.clearSavedSessionFromDisk();
                                                ActivityLifecycleTracker.sessionInfo = null;
                                            }
                                            synchronized (ActivityLifecycleTracker.lock) {
                                                ActivityLifecycleTracker.scheduledCheck = null;
                                            }
                                        }
                                    };
                            synchronized (ActivityLifecycleTracker.lock) {
                                ActivityLifecycleTracker.scheduledCheck =
                                        ActivityLifecycleTracker
                                                .getExecutor()
                                                .schedule(
                                                        checkCode,
                                                        ActivityLifecycleTracker.getTimeoutSeconds(),
                                                        TimeUnit.SECONDS);
                            }
                        }

                        // Whole seconds since the last resume, truncated: resumed at 10,000 ms and
                        // paused at 12,500 ms gives 2. With no resume seen, lastResumeTime is 0
                        // and the time spent is reported as 0.
                        long timeSpentInSecondsThisResume = 0;
                        long lastResumedTime = lastResumeTime;
                        if (lastResumedTime > 0) {
                            timeSpentInSecondsThisResume = (currentTime - lastResumedTime) / 1000;
                        }
                        AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, timeSpentInSecondsThisResume);
                        ActivityLifecycleTracker.sessionInfo.writeSessionToDisk();
                    }
                };
        executor.execute(codeToRun);
    }

    // User entering this Activity's context
    public static void onResume(final Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // The count is incremented and any pending check cancelled before the task is queued, so a
        // check that fires afterwards sees a nonzero count.
        activityCount.incrementAndGet();
        cancelScheduledCheck();
        final long currentTime = System.currentTimeMillis();
        lastResumeTime = currentTime;
        final String activityName = Utility.getActivityName(activity);
        CodelessManager.onActivityResumed(activity);
        MetadataIndexer.onActivityResumed(activity);
        SuggestedEventsManager.trackActivity(activity);
        // Only the application context is kept by the task, not the activity.
        final Context appContext = activity.getApplicationContext();
        Runnable codeToRun =
                new Runnable() {
                    @Override
                    public void run() {
                        // A new session starts when none exists, including after the timeout check
                        // cleared it.
                        if (sessionInfo == null) {
                            sessionInfo = new SessionInfo(currentTime, null);
                            // Only log the new session if it was a new session.
                            SessionLogger.logActivateApp(activityName, null, appId, appContext);
                        } else if (sessionInfo.getSessionLastEventTime() != null) {
                            // Time away is measured from the last recorded pause or resume. With
                            // the 60-second default, 90,000 ms away ends the old session and
                            // starts a new one, 5,000 ms only counts an interruption, and 1,000 ms
                            // or less changes nothing but the timestamp.
                            long suspendTime = currentTime - sessionInfo.getSessionLastEventTime();
                            if (suspendTime > getTimeoutSeconds() * 1000) {
                                SessionLogger.logDeactivateApp(activityName, sessionInfo, appId);
                                SessionLogger.logActivateApp(activityName, null, appId, appContext);
                                sessionInfo = new SessionInfo(currentTime, null);
                            } else if (suspendTime > 1000) {
                                sessionInfo.incrementInterruptionCount();
                            }
                        }
                        sessionInfo.setSessionLastEventTime(currentTime);
                        sessionInfo.writeSessionToDisk();
                    }
                };
        executor.execute(codeToRun);
    }
}
