package app.download;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.network2.NetworkProvider;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.impl.dashdownloadservice.DashDownloadService;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;
import timber.log.Timber;

import java.util.ArrayList;

/**
 * Builds intents for DashDownloadService and sends every start through startServiceCompat. On TV
 * devices each entry point logs and returns without starting anything.
 */
public class DownloadServiceStarter implements DownloadStarter {
    private Context context;

    public DownloadServiceStarter(Context context) {
        this.context = context;
    }

    /**
     * Picks the start call by API level. Below 26 a plain startService is used. From 26 the
     * service is started with startForegroundService, so by platform rule it must call
     * startForeground soon after starting.
     */
    private void startServiceCompat(Intent intent) {
        // From API 31 on, the service is only started while the app is in the foreground or visible
        if ( Build.VERSION.SDK_INT  >= Build.VERSION_CODES.S){
            // When the process is neither foreground nor visible, the intent is dropped: nothing
            // is started, logged or retried.
            if (isAppInForeground()) {
                context.startForegroundService(intent);
            }
        } else if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.startForegroundService(intent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.startService(intent);
        }
    }

    @Override
    public void startDownloadWithMetadata(int action, CreateDownloadResponseDto createDownloadResponseDto, VideoMetadata videoMetadata, ArrayList<DownloadRepresentationKey> selectedDownloadRepresentationKeys, String userName, String userId) {

        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            Timber.d("startDownloadServiceWithUser() skipped on TV");
            return;
        }
        Timber.d("startDownloadServiceWithDownloadId()");
        Intent downloadServiceIntent = new Intent(context.getApplicationContext(), DashDownloadService.class);
        downloadServiceIntent.putExtra("ARG_ACTION", action);
        // This putExtra overload only compiles while the DTO type is Parcelable or Serializable.
        // The service must read it back under the same key and type.
        downloadServiceIntent.putExtra("ARG_DOWNLOAD_RESPONSE", createDownloadResponseDto);
        downloadServiceIntent.putExtra("ARG_USER_NAME", userName);
        downloadServiceIntent.putExtra("ARG_USER_ID", userId);
        // Intent needs an ArrayList of Parcelable for this call, which is why the parameter is
        // ArrayList rather than List.
        downloadServiceIntent.putParcelableArrayListExtra("ARG_SELECTED_REPRESENTATION_KEYS", selectedDownloadRepresentationKeys);
        downloadServiceIntent.putExtra("ARG_VIDEO_METADATA", videoMetadata);
        startServiceCompat(downloadServiceIntent);
    }

    @Override
    public void startDownloadWithAction(int action) {
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            Timber.d("startDownloadServiceWithAction() skipped on TV");
            return;
        }
        Timber.d("startDownloadService()");
        Intent downloadServiceIntent = new Intent(context.getApplicationContext(), DashDownloadService.class);
        downloadServiceIntent.putExtra("ARG_ACTION", action);
        startServiceCompat(downloadServiceIntent);
    }

    @Override
    public void startDownloadWithDownloadId(int action, String downloadId) {
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            Timber.d("startDownloadServiceWithDownloadId() skipped on TV");
            return;
        }
            Timber.d("startDownloadServiceWithDownloadId()");
            Intent downloadServiceIntent = new Intent(context.getApplicationContext(), DashDownloadService.class);
            downloadServiceIntent.putExtra("ARG_ACTION", action);
            downloadServiceIntent.putExtra("ARG_DOWNLOAD_ID", downloadId);
            startServiceCompat(downloadServiceIntent);

    }

    @Override
    public void startDownloadService() {
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            Timber.d("startDownloadService() skipped on TV");
            return;
        }
        Timber.d("startDownloadService()");
        // Starts the service with no extras at all, so no ARG_ACTION reaches it.
        startServiceCompat(new Intent(context, DashDownloadService.class));
    }

    @Override
    public void startDownloadWithUserId(int action, String userId) {
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported()) {
            Timber.d("startDownloadServiceWithUserId() skipped on TV");
            return;
        }
        Timber.d("startDownloadService()");
        Intent downloadServiceIntent = new Intent(context.getApplicationContext(), DashDownloadService.class);
        downloadServiceIntent.putExtra("ARG_ACTION", action);
        downloadServiceIntent.putExtra("ARG_USER_ID", userId);
        startServiceCompat(downloadServiceIntent);
    }

    /**
     * getMyMemoryState fills the passed object with this process's state. VISIBLE counts as
     * foreground here, so a visible but unfocused app still passes.
     */
    public boolean isAppInForeground() {
        RunningAppProcessInfo runningAppProcessInfo = new RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        return runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
