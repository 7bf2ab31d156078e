/*
 * Static helpers for storage and packages: free space on a file's volume, recursive directory
 * deletion, PackageManager lookups and byte-size formatting. isPackageInstalled builds on
 * getPackageInfo, and deleteDir builds on deleteRecursively.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.DecimalFormat;

import timber.log.Timber;

public class FileUtils {

    public static long bytesAvailable(File file) {
        if (file.exists()) {
            StatFs stat = new StatFs(file.getPath());
            // Free bytes are the block size times the available block count.
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }

        // A missing file is logged to Crashlytics and reported as 0 free bytes.
        FirebaseCrashlytics.getInstance().log("bytesAvailableForFile, file does not exist :( - " + file.getPath());
        return 0L;
    }

    public static boolean deleteRecursively(File dir) {
        boolean success = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    // Subdirectories are emptied first so the delete below can remove them. Any
                    // failure clears success, but the loop still visits the remaining children.
                    success &= deleteRecursively(child);
                }
                if (!child.delete()) {
                    Timber.w("Failed to delete: %s", child);
                    success = false;
                }
            }
        }
        return success;
    }

    public static boolean deleteDir(File dir) {
        // Short-circuits, so dir itself is deleted only when every child was removed.
        return deleteRecursively(dir) && dir.delete();
    }

    /**
     * get app info
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields null, which isPackageInstalled turns into false.
            return null;
        }
    }

    /**
     * Format the bytes to a human readable format kB/MB/GB
     *
     * @param bytes Size in bytes
     *
     * @return Formatted string
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        // The 1024-power group comes from the base-10 logs. For example, 3,221,225,472 bytes gives
        // 9.508 / 3.010 = 3.16, so group 3 is GB.
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // GB and TB keep two decimals, so the example above prints "3.00 GB". B, kB and MB are
        // rounded to whole numbers.
        String pattern = digitGroups > 2 ? "#,##0.00" : "#,##0";
        return new DecimalFormat(pattern).format(bytes / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }
}
