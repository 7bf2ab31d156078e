// Stand-in for the Facebook SDK, which is not rebuilt here: where the SDK keeps its crash reports
// and how it sends them (through a Graph request, which fails here, so reports stay on disk).
package com.facebook.internal.instrument;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import org.json.JSONArray;

import java.io.File;

public final class InstrumentUtility {

    private InstrumentUtility() {
    }

    static File getInstrumentReportDir() {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) return null;
        File directory = new File(context.getCacheDir(), "instrument");
        return directory.exists() || directory.mkdirs() ? directory : null;
    }

    /** True when the throwable passed through SDK code. */
    public static boolean isSDKRelatedException(Throwable throwable) {
        for (Throwable t = throwable; t != null && t.getCause() != t; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith("com.facebook")) return true;
            }
        }
        return false;
    }

    public static File[] listExceptionReportFiles() {
        File directory = getInstrumentReportDir();
        File[] files = directory == null ? null : directory.listFiles((dir, name) -> name.startsWith("crash_log_"));
        return files != null ? files : new File[0];
    }

    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
        if (reports.length() == 0) return;
        new GraphRequest("/" + key, callback).executeAsync();
    }
}
