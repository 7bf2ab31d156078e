package app.crashreport;

import com.facebook.GraphRequest;
import com.facebook.d_2;
import com.facebook.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Process-wide uncaught exception handler that keeps and still calls the handler it replaced.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static CrashReportHandler instance;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private boolean enabled;

    private CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        this.enabled = false;
    }

    /**
     * Pending reports are sent on every call that passes the d_2 check, even when the handler is
     * already installed.
     */
    public synchronized static void install() {
        if (d_2.i()) {
            sendPendingReports();
        }
        if (instance != null) {
            return;
        }
        // The previous default is kept so it still runs after a report is written.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = new CrashReportHandler(defaultUncaughtExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    private static void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if killProcess returns. Any failure is ignored, since the process is
            // ending anyway.
            System.exit(10);
        } catch (Throwable ignored) {
        }
    }

    private static void sendPendingReports() {
        File[] crashFiles = cm.c_2.f();
        final List<cm.a_2> reports = new ArrayList<>();

        for (File crashFile : crashFiles) {
            cm.a_2 report = new cm.a_2(crashFile);
            if (report.d()) {
                reports.add(report);
            }
        }

        // Sorting happens before the cap below, so this order decides which reports are sent.
        Collections.sort(reports, new Comparator<cm.a_2>() {
            @Override
            public int compare(cm.a_2 lhs, cm.a_2 rhs) {
                return lhs.b(rhs);
            }
        });

        JSONArray reportsJSONArray = new JSONArray();

        // At most five reports are sent at once
        for (int i = 0; i < reports.size() && i < 5; i++) {
            reportsJSONArray.put(reports.get(i));
        }

        cm.c_2.h("crash_reports", reportsJSONArray, new GraphRequest.e_2() {
            @Override
            public void b(h_2 response) {
                try {
                    // Reports are acted on only when the response has no error and reports
                    // success. A JSONException leaves them untouched.
                    if (response.g() == null && response.h().getBoolean("success")) {
                        for (int i = 0; i < reports.size(); i++) {
                            reports.get(i).a();
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // The previous handler runs afterwards whether or not a report was written.
        if (cm.c_2.e(ex)) {
            new cm.a_2(ex, cm.a_2.b_2.CrashReport).e();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        }
        // The process is killed only when enabled. The constructor starts it false.
        if (enabled) {
            killProcess();
        }
    }
}
