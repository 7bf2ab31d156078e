// Stand-in for the Facebook SDK, which is not rebuilt here: one crash report of the SDK, kept as a
// JSON file until it is sent.
package com.facebook.internal.instrument;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class InstrumentData {

    /**
     * Only CrashReport exists here, while the Facebook SDK's enum has more report types.
     */
    public enum Type {
        CrashReport
    }

    private final File file;
    private final String stackTrace;
    private final Long timestamp;

    public InstrumentData(File file) {
        this.file = file;
        String stack = null;
        Long time = null;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            stack = json.optString("callstack", null);
            time = json.has("timestamp") ? json.getLong("timestamp") : null;
        } catch (IOException | JSONException ignored) {
        }
        this.stackTrace = stack;
        this.timestamp = time;
    }

    public InstrumentData(Throwable throwable, Type type) {
        this.timestamp = System.currentTimeMillis() / 1000;
        this.stackTrace = android.util.Log.getStackTraceString(throwable);
        File directory = InstrumentUtility.getInstrumentReportDir();
        this.file = directory == null ? null : new File(directory, "crash_log_" + timestamp + ".json");
    }

    public boolean isValid() {
        return stackTrace != null && timestamp != null;
    }

    public int compareTo(InstrumentData other) {
        if (timestamp == null) return -1;
        if (other.timestamp == null) return 1;
        return other.timestamp.compareTo(timestamp);
    }

    public void save() {
        if (!isValid() || file == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public void clear() {
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        // Writes only the call stack and timestamp, unlike the Facebook SDK, whose crash reports
        // also carry the app version, device model, OS version and crash reason.
        JSONObject json = new JSONObject();
        try {
            json.put("callstack", stackTrace);
            json.put("timestamp", timestamp);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
