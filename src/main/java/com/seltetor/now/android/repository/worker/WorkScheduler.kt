/*
 * Builds and enqueues WorkManager requests for the app's background workers, one function per
 * worker type, all through the instance from getWorkManager. Most requests need a connected
 * network, and the one-time ones among them retry with exponential backoff starting at 15 minutes
 * (900000 ms); expired-content removal has neither. A unique name with REPLACE makes a new call
 * cancel and supersede any pending request under that name, while download file removal is
 * enqueued without one. Worker input travels in Data under string keys that the workers must read
 * back under the same names.
 */
package com.seltetor.now.android.repository.worker

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.di.AppComponents
import app.network2.NetworkProvider
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import java.io.File
import java.util.concurrent.TimeUnit

class WorkScheduler {
    internal companion object {

        /**
         * timeInMillis is used twice, as the initial delay and as delay_time_param in the input:
         * 60000 delays the first attempt by one minute. With REPLACE a second call drops the
         * pending request and restarts the delay.
         */
        fun scheduleDeviceDeregister(deviceId: String, timeInMillis: Int) {
            val data = Data.Builder()
                    .putString("device_id", deviceId)
                    .putInt("delay_time_param", timeInMillis)
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(DeviceDeregisterWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(data)
                    .setInitialDelay(timeInMillis.toLong(), TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .build()
            getWorkManager().enqueueUniqueWork("deregister_old_device_id", ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleBookmarkSync(videoId: String, genRef: String, positionInSeconds: Long) {
            val data = Data.Builder()
                    .putString("video_id", videoId)
                    .putString("genref", genRef)
                    .putLong("position_in_seconds", positionInSeconds)
                    .build()
            // The name is per video: videoId "abc" gives "bookmark_syncabc", so a newer position
            // for that video replaces its pending sync while other videos keep theirs; an empty id
            // shares plain "bookmark_sync".
            val uniqueName = if (videoId.isEmpty()) "bookmark_sync" else "bookmark_sync" + videoId
            val workRequest = OneTimeWorkRequest.Builder(BookmarkSyncWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(data)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .addTag("bookmark_sync")
                    .build()
            getWorkManager().enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleAdditionalUserInfo() {
            val workRequest = OneTimeWorkRequest.Builder(AdditionalUserInfoWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .build()
            getWorkManager().enqueueUniqueWork("additional_user_info_work", ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleMenuSync() {
            val workRequest = OneTimeWorkRequest.Builder(MenuSyncWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .build()
            getWorkManager().enqueueUniqueWork("menu_refresh_work", ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleTvRecommendations() {
            // Returns without scheduling when DRM is unsupported or recommendations are disabled;
            // an already enqueued periodic run is not cancelled here.
            if (!NetworkProvider.getDeviceInfoService().isDrmSupported || NetworkProvider.getSettingsStore().isRecommendationsDisabled()) {
                return
            }

            // Clamped to at least 15 minutes, WorkManager's minimum periodic interval: a 5 minute
            // setting becomes 900000 ms, a 1 hour setting stays 3600000 ms.
            val interval = Math.max(900000L, NetworkProvider.getSettingsStore().recommendationsInterval.toMillis())
            val workRequest = PeriodicWorkRequest.Builder(TvRecommendationsWorker::class.java, interval, TimeUnit.MILLISECONDS)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build()
            // REPLACE restarts the periodic schedule on each call, using the name the worker
            // cancels on a 401.
            getWorkManager().enqueueUniquePeriodicWork(TvRecommendationsWorker.WORK_UNIQUE_NAME, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleExpiredContentRemoval(dateTime: ZonedDateTime?, uniqueParam: String?) {
            // A null or empty param shares the base name; otherwise each param gets its own
            // pending removal.
            val uniqueName = if (uniqueParam.isNullOrEmpty()) "expired_content_removal" else "expired_content_removal" + uniqueParam
            // The delay runs from now until dateTime: a time two hours ahead gives 7200000 ms;
            // without a date it is 15 minutes.
            val initialDelay = if (dateTime != null) Duration.between(ZonedDateTime.now(), dateTime).toMillis() else 900000L

            // No constraints or backoff are set, so this runs whether or not a network is
            // available.
            val workRequest = OneTimeWorkRequest
                    .Builder(ExpiredContentRemovalWorker::class.java)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .build()

            getWorkManager().enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleAlarmsForReminders() {
            val workRequest = OneTimeWorkRequest.Builder(SetAlarmsForRemindersWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .build()
            getWorkManager().enqueueUniqueWork("set_alarms_work", ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun scheduleDownloadFileRemoval(downloadFile: File) {
            val data = Data
                    .Builder()
                    .putString("download_file_path", downloadFile.toString())
                    .build()
            val workRequest = OneTimeWorkRequest
                    .Builder(DownloadFileRemovalWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(data)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 900000L, TimeUnit.MILLISECONDS)
                    .addTag("download_file_removal")
                    .build()
            // Plain enqueue: every call adds another request, each carrying the
            // download_file_removal tag.
            getWorkManager().enqueue(workRequest)
        }

        /**
         * Uses the application context, so callers need no Context of their own.
         */
        fun getWorkManager(): WorkManager {
            return WorkManager.getInstance(AppComponents.appContext)
        }
    }
}
