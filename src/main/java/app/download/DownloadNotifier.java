/*
 * Posts and cancels download notifications on the downloads channel. Each per-download
 * notification uses the hash code of the download's server id as its id, so progress, completion,
 * error and licence-error notifications for one download replace each other, and cancelDownload or
 * cancelByKey removes whichever one is showing. The 3G warning uses the fixed id 35, which
 * cancelServiceNotification also cancels. buildDownloadServiceNotification only builds a
 * notification and posts nothing.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.content.Download;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.res.DrawableIds;
import app.res.StringResources;
import app.video.format.VideoFormatter;

public class DownloadNotifier {
    private NotificationManager notificationManager;
    private Context context;

    public DownloadNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A null download is ignored, but a download whose server id is null throws when it is hashed.
     */
    public void cancelDownload(Download download) {
        if (download == null) {
            return;
        }
        String serverId = download.getServerId();
        int notificationId = serverId.hashCode();

        notificationManager.cancel(notificationId);
    }

    /**
     * A null or empty key is ignored; otherwise id key.hashCode() is cancelled, which matches
     * notifyForDownload when the key is a server id.
     */
    public void cancelByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            notificationManager.cancel(key.hashCode());
        }
    }

    /**
     * Ongoing, so the user cannot swipe it away.
     */
    public Notification buildDownloadServiceNotification() {
        return new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id))
                .setOngoing(true)
                .setContentTitle(context.getString(StringResources.channel_downloads_name))
                .setContentText(context.getString(StringResources.download_notification_service_active))
                .setSmallIcon(DrawableIds.ic_action_download)
                .build();
    }

    public void showDownloadOn3gWarning() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id));
        builder.setContentTitle(context.getString(StringResources.download_service_on3g_title));
        builder.setContentText(context.getString(StringResources.download_service_on3g));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(StringResources.download_service_on3g)));
        // Arguments 0, 0 and false show no progress bar.
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        builder.setSmallIcon(DrawableIds.ic_action_pause);
        builder.setAutoCancel(true);

        // The fixed id 35 means a repeated warning replaces the earlier one instead of adding
        // another.
        notificationManager.notify(35, builder.build());
    }

    public void showDownloadCompleted(Download download, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id));
        // getMetadata must be non-null, because its id builds the PendingIntent.
        builder.setContentIntent(createContentIntent(download.getMetadata().getId()));
        builder.setStyle(null);
        builder.setContentTitle(context.getString(StringResources.download_completed_title));
        // The caller's text fills the download_completed_message template through String.format.
        builder.setContentText(String.format(context.getString(StringResources.download_completed_message), message));
        builder.setAutoCancel(true);
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        builder.setSmallIcon(DrawableIds.ic_notification);
        // The shared group key lets completed-download notifications be bundled together.
        builder.setGroup("DOWNLOAD_FINISHED_NOTIFICATION");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        notifyForDownload(download, builder.build());
    }

    public void showDownloadProgress(Download download, String downloadTitle) {
        String contentUrl = download.getMetadata().getId();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id));
        builder.setContentIntent(createContentIntent(contentUrl));
        builder.setContentTitle(String.format(context.getString(StringResources.download_ongoing), downloadTitle));
        builder.setContentText(download.getProgressText());
        builder.setStyle(new NotificationCompat.BigTextStyle());
        // The maximum is 100, so getProgress is treated as a percentage; it is cast to int, which
        // drops any fraction.
        builder.setProgress(100, (int) download.getProgress(), false);
        // Ongoing keeps the progress notification in place until it is replaced by a later one for
        // the same id or cancelled.
        builder.setOngoing(true);
        builder.setSmallIcon(DrawableIds.ic_action_download);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notifyForDownload(download, builder.build());
    }

    public void showDownloadError(Download download, String errorMsg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(errorMsg));
        builder.setContentTitle(context.getString(StringResources.download_notification_error_title));
        builder.setContentText(errorMsg);
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setSmallIcon(DrawableIds.ic_action_error);
        notifyForDownload(download, builder.build());
    }

    public void showLicenseError(String msg, Download download) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_downloads_id));
        builder.setContentTitle(context.getString(StringResources.download_notification_license_error_title));
        // Example: title "Movie" and message "Offline" give "Movie: Offline"; the expanded text
        // adds the licence error info string on a new line.
        String notificationMessage = VideoFormatter.formatTitleFromMetadata(download) + ": " + msg;
        builder.setContentText(notificationMessage);
        builder.setSmallIcon(DrawableIds.ic_action_error);
        builder.setStyle(
                new NotificationCompat.BigTextStyle()
                        .bigText(notificationMessage + "\n" + context.getString(StringResources.download_notification_license_error_info))
                        .setBigContentTitle(context.getString(StringResources.download_notification_license_error_title)));
        // Auto-cancel is not set, so this licence error stays until it is cancelled or replaced
        // under the same server-id hash.
        builder.setPriority(Notification.PRIORITY_HIGH);
        String serverId = download.getServerId();
        int notificationId = serverId.hashCode();
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The tap action is a PendingIntent made by the container's intent factory from the given key.
     */
    private PendingIntent createContentIntent(String downloadKey) {
        ServiceContainer serviceLocator = ServiceLocator.getContainer();
        return serviceLocator.getIntentFactory(context).createPendingIntent(downloadKey);
    }

    /**
     * All per-download posts go through here, so two server ids with the same hash code share one
     * notification slot.
     */
    private void notifyForDownload(Download download, Notification notification) {
        String serverId = download.getServerId();
        int notificationId = serverId.hashCode();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Removes every notification this app has posted, including the 3G warning and licence errors.
     */
    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * Returns this so the call can be chained with cancelByKeyFluent.
     */
    public DownloadNotifier cancelServiceNotification() {
        notificationManager.cancel(35);
        return this;
    }

    /**
     * Unlike cancelByKey there is no empty check here, so a null key throws NullPointerException.
     */
    public DownloadNotifier cancelByKeyFluent(String key) {
        notificationManager.cancel(key.hashCode());
        return this;
    }

}
