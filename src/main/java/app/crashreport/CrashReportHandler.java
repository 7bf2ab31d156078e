/*
 * Installs a process-wide uncaught-exception handler that saves a crash report for each exception
 * InstrumentUtility classifies as SDK-related, then hands the crash on to whichever default
 * handler was set before. install() first uploads saved reports when auto-logging of app events is
 * on, and only then checks whether the handler already exists. The single instance lives in a
 * static field guarded by the class lock that install() takes. Reports flow from disk files
 * through InstrumentData into a JSON array, and the ones sent are cleared only after the server
 * answers with success.
 */
package app.crashreport;

import com.facebook.GraphRequest;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static CrashReportHandler instance;
    /**
     * Default handler captured on the first install(); it may be null, and then uncaughtException
     * only saves the report.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private boolean enabled;

    private CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        this.enabled = false;
    }

    /**
     * Pending reports are sent on every call that passes the auto-log check, even when the handler is
     * already installed.
     */
    public synchronized static void install() {
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendPendingReports();
        }
        // This check comes after the send, so repeat calls still flush pending reports but never
        // wrap the handler again, which would chain it to itself.
        if (instance != null) {
            return;
        }
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = new CrashReportHandler(defaultUncaughtExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    private static void killProcess() {
        try {
            // System.exit runs only if killProcess returns; any Throwable from either call is
            // swallowed so the crash path does not throw a second time.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Throwable ignored) {
        }
    }

    private static void sendPendingReports() {
        File[] crashFiles = InstrumentUtility.listExceptionReportFiles();
        final List<InstrumentData> reports = new ArrayList<>();

        // Files whose InstrumentData fails isValid() are skipped and left where they are.
        for (File crashFile : crashFiles) {
            InstrumentData report = new InstrumentData(crashFile);
            if (report.isValid()) {
                reports.add(report);
            }
        }

        // Uses InstrumentData's own compareTo, so that ordering decides which five reports go
        // first.
        Collections.sort(reports, new Comparator<InstrumentData>() {
            @Override
            public int compare(InstrumentData lhs, InstrumentData rhs) {
                return lhs.compareTo(rhs);
            }
        });

        JSONArray reportsJSONArray = new JSONArray();

        // At most five reports are sent at once
        for (int i = 0; i < reports.size() && i < 5; i++) {
            reportsJSONArray.put(reports.get(i));
        }

        InstrumentUtility.sendReports("crash_reports", reportsJSONArray, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    // Clears the same first five sorted reports that were put in the array, and
                    // only when there is no error and the body's success field is true. A missing
                    // success field throws JSONException, which is ignored, so the files stay for
                    // the next install().
                    if (response.getError() == null && response.getJSONObject().getBoolean("success")) {
                        for (int i = 0; i < reports.size() && i < 5; i++) {
                            reports.get(i).clear();
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // The report is saved before delegating because the default handler may end the process.
        if (InstrumentUtility.isSDKRelatedException(ex)) {
            new InstrumentData(ex, InstrumentData.Type.CrashReport).save();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        }
        if (enabled) {
            killProcess();
        }
    }
}
