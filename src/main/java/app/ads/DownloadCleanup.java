/*
 * Keeps the on-device download folders in step with the download records held by the
 * service-locator container. A throttled entry point deletes per-user folders that have no
 * matching download record. It skips the sweep while the last recorded cleanup time is still
 * within the cache duration, and records a new time after a sweep. It also reports whether any
 * downloads exist and classifies a download by expiry and play state. It schedules a background
 * job to remove content once its expiry time passes.
 */
package app.ads;

import timber.log.Timber;
import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.ZonedDateTime;
import android.content.Context;

import app.base.AppConstants;
import app.base.StringUtils;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import app.content.Download;
import app.injection.ServiceLocator;
import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.network2.NetworkProvider;
import settings.SettingsRepository;

/**
 * Cleans up the local downloads on the device
 */

public class DownloadCleanup {

    /**
     * The context is accepted but not stored; the instance carries no state.
     */
    public DownloadCleanup(Context context) {
    }

    /**
     * A null list and an empty list both count as having no downloads.
     */
    public static boolean hasDownloads() {
        List<Download> downloads = ServiceLocator.getContainer().createEventFilter().getAll();
        return downloads != null && !downloads.isEmpty();
    }

    /**
     * A missing base path returns before the throttle check, so the last-cleanup time is not
     * updated in that case.
     */
    public static void cleanupDownloads(Context context, File path) {
        if (!path.exists()) {
            return;
        }

        SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();

        long lastCleanup = settingsStore.getLastCleanupTime();
        // A stored time of zero or less means no cleanup has run yet, so the sweep goes ahead.
        // Otherwise, with lastCleanup = T, the sweep is skipped until the current time reaches T +
        // cacheDuration.
        if (lastCleanup > 0 && (lastCleanup + AppConstants.cacheDuration) > System.currentTimeMillis()) {
            return;
        }

        // The timestamp is written after the sweep. It is also written when the sweep exits early
        // because no user is logged in or the user folder is absent.
        deleteStaleFolders(context, path);
        settingsStore.updateLastCleanupTime();
    }

    private static Map<String, Download> getDownloadMap() {
        List<Download> downloads = ServiceLocator.getContainer().createEventFilter().getAll();
        // Keyed by server id, so two downloads with the same id keep only the last one in the
        // list.
        Map<String, Download> downloadMap = new HashMap<>(downloads.size());

        for (Download download : downloads) {
            downloadMap.put(download.getServerId(), download);
        }
        return downloadMap;
    }

    // 1 = not expired yet, 2 = expired after being played, 3 = expired without being played
    public static int getDownloadStatus(Download download) {

        // The expiry is dereferenced without a null check, so callers must pass a download that
        // has an expiry time.
        ZonedDateTime played = download.getDatePlayedTime();
        ChronoZonedDateTime expiry = download.getDateExpiryTime();
        ZonedDateTime now = ZonedDateTime.now();

        Timber.d("date played: %s", played);
        Timber.d("expiry date: %s", expiry);

        // Expiry is tested before played, so an unexpired download reports 1 whether played or not.
        if (expiry.isAfter(now)) {
            return 1;
        } else if (played != null) {
            return 2;
        }

        return 3;
    }

    /**
     * Expects the layout basePath/<username>/<serverId>/. Only directories directly under the user
     * folder are checked. A directory whose name is not a known server id is deleted with its
     * contents, and plain files there are left alone.
     */
    public static void deleteStaleFolders(Context context, File basePath) {
        Timber.d("Clearing old/expired/lost downloads from device");

        // With no logged-in user, there is no user folder to resolve, so nothing is deleted.
        final String username = ServiceLocator.getContainer().getAnalyticsClient().getUserName();
        if (StringUtils.isEmpty(username)) {
            Timber.d("User not logged in. No downloads to clean");
            return;
        }

        File path = new File(basePath, username);
        if (!path.exists()) {
            Timber.d("User folder does not exist. No downloads to clean");
            return;
        }

        Map<String, Download> downloadMap = getDownloadMap();

        for (File file : path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        })) {
            if (!downloadMap.containsKey(file.getName())) {
                Timber.d("Download does not exist for '%s' folder. Removing folder.", file);
                FileUtils.deleteDir(file);
            }
        }
    }

    /**
     * A download without an expiry time gets no job. Otherwise the job is keyed by the download's
     * server id.
     */
    public void scheduleExpiryAlarm(Download download) {
        ZonedDateTime dateTime = download.getDateExpiryTime();
        if (dateTime == null){
            return;
        }
        Timber.d("Setting alarm for %s with DateTime : %s", download.getServerId(), dateTime);
        WorkScheduler.Companion.scheduleExpiredContentRemoval(dateTime, String.valueOf(download.getServerId()));
    }
}
