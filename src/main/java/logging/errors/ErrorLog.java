/*
 * Holds one error report, a message and a timestamp in seconds, either loaded from a crash file or
 * made fresh, and writes it as JSON under its file name. A log counts as valid only with both
 * fields set, and save writes only valid logs.
 */
package logging.errors;

import storage.CrashFiles;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single error log with a timestamp and error
 */
public final class ErrorLog {
    private String fileName;
    private Long timestamp;
    private String errorMessage;

    public ErrorLog(File file) {
        this.fileName = file.getName();
        // If the file yields no JSON, both fields stay null and isValid returns false; a stored
        // entry without a timestamp gets 0 instead of null.
        JSONObject errorLogObject = CrashFiles.readJson(fileName, true);
        if (errorLogObject != null) {
            timestamp = errorLogObject.optLong("timestamp", 0);
            errorMessage = errorLogObject.optString("error_message", null);
        }
    }

    public ErrorLog(String errorMessage) {
        this.timestamp = System.currentTimeMillis() / 1000;
        this.errorMessage = errorMessage;
        // The name is built from the seconds value, so a timestamp of 1000 gives
        // error_log_1000.json.
        this.fileName = new StringBuffer().append("error_log_").append(timestamp).append(".json").toString();
    }

    public boolean isValid() {
        return errorMessage != null && timestamp != null;
    }

    /**
     * Sorts newest first: with this at 100 and other at 200 the result is 1, placing this after
     * other; a log with no timestamp goes first.
     */
    public int compareByTimestamp(ErrorLog other) {
        if (timestamp == null) {
            return -1;
        } else if (other.timestamp == null) {
            return 1;
        }
        return other.timestamp.compareTo(timestamp);
    }

    /**
     * Converts the {@link ErrorLog} to a {@link JSONObject} -
     * <pre>
     * {
     *     timestamp: 938383932,
     *     error_message: "an error occurred"
     * }
     * </pre>
     */
    public JSONObject toJson() {
        JSONObject errorLog = new JSONObject();
        try {
            if (timestamp != null) {
                errorLog.put("timestamp", timestamp);
            }
            errorLog.put("error_message", errorMessage);
        } catch (JSONException e) {
            return null;
        }
        return errorLog;
    }

    /**
     * Writes the serialized, stringified JSON representation of the error log to disk
     */
    public void save() {
        if (isValid()) {
            CrashFiles.writeFile(fileName, toString());
        }
    }

    /**
     * Deletes the error log file
     */
    public void delete() {
        CrashFiles.deleteFile(fileName);
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        if (json == null) return null;
        return json.toString();
    }
}
