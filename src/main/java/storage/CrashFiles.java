/*
 * All three operations resolve the name inside the same folder through directory(), which creates
 * the folder on demand; IO failures come back as null, false or a log line.
 */
package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

import app.di.AppComponents;
import timber.log.Timber;

/**
 * Error log files, kept in the app's private "crash_reports" folder.
 */
public final class CrashFiles {

    private CrashFiles() {
    }

    private static File directory() {
        File dir = new File(AppComponents.INSTANCE.getAppContext().getFilesDir(), "crash_reports");
        // If mkdirs fails, the file call that follows fails too and its own handling applies.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Reads the file as JSON; null when it is missing or unreadable. With deleteOnException an
     * unreadable file is removed.
     */
    public static JSONObject readJson(String fileName, boolean deleteOnException) {
        File file = new File(directory(), fileName);
        try {
            // Loads the whole file into memory and decodes it as UTF-8 before parsing.
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            if (deleteOnException) {
                deleteFile(fileName);
            }
            return null;
        }
    }

    public static void writeFile(String fileName, String content) {
        // FileOutputStream truncates an existing file, so each write replaces the old content.
        try (FileOutputStream out = new FileOutputStream(new File(directory(), fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Timber.w(e, "Could not write %s", fileName);
        }
    }

    public static boolean deleteFile(String fileName) {
        // False when the file was absent or could not be removed.
        return new File(directory(), fileName).delete();
    }
}
