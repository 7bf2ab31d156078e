/*
 * Runs downloads as an Android service that turns each request into a Message for a single
 * background handler thread. Requests arrive as start intents, as connectivity broadcasts and as
 * results of network calls, and are handled one at a time. The handler updates Download records in
 * the repository, drives the DownloadQueueManager, sends licence requests to a second handler
 * thread and updates notifications. The repository, the queue manager, the two subscription sets
 * and the foreground flag are shared by all handlers. After each request an idle check runs. It
 * keeps the service in the foreground while messages, network calls, queued downloads or licence
 * jobs remain, and otherwise takes it out of the foreground. onCreate must finish its setup before
 * any message can be handled; onStartCommand stops the service when the handler was never built.
 */
package com.seltetor.now.android.repository.impl.dashdownloadservice;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.rx.PeekFlag;
import app.rx.ControlsFlag;
import app.rx.LoggingRxObserver;
import io.reactivex.disposables.Disposable;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.common.IllegalDownloadException;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncItemFailureDTO;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncItemResponseDTO;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.SimpleDownloadResponseDto;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.injection.ServiceLocator;
import app.injection.ServiceContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.events.ConfigChangedEvent;
import app.events.EventBus;

import app.res.IntegerRes;
import app.res.StringResources;


import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import app.ads.FileUtils;
import app.ads.DownloadCleanup;

import app.content.Download;
import app.download.DownloadNotifier;
import app.download.DownloadLicenceHandler;
import app.network2.NetworkProvider;
import connectivity.NetworkUtils;
import app.playback3.DownloadRepository;
import app.playback3.AccountService;
import app.video.format.VideoFormatter;
import analytics.player.DownloadEvent;
import logging.TimberLogger;
import playback.StreamKeyMapper;
import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

/**
 * Service that runs DASH downloads, processing the requested actions on a background handler thread.
 */
public class DashDownloadService extends Service {

    /**
     * Action codes travel as Message.what. handleMessage drops any value below 0 or above
     * ACTION_UPDATE_TIMEDOUT (27), and hasPendingMessages scans every code from 0 to 27, so
     * ACTION_UPDATE_TIMEDOUT must stay the largest code. An in-range value with no switch case,
     * such as 0, matches nothing but still reschedules the idle check.
     */
    private static final int ACTION_ADD_DOWNLOAD        = 1;
    private static final int ACTION_PAUSE_DOWNLOAD      = 2;
    private static final int ACTION_RESUME_DOWNLOAD     = 3;
    private static final int ACTION_CANCEL_DOWNLOAD     = 4;
    private static final int ACTION_RETRY_DOWNLOAD      = 5;
    private static final int ACTION_NETWORK_RECONNECTED = 7;
    private static final int ACTION_WIFI_CONNECTED      = 8;
    private static final int ACTION_NETWORK_DISCONNECTED = 9;
    private static final int ACTION_RETRY_QUEUE         = 10;
    private static final int ACTION_RETRY_LICENCE       = 11;
    private static final int ACTION_SYNC_DOWNLOADS      = 14;
    private static final int ACTION_HANDLE_SYNC_RESULT  = 15;
    private static final int ACTION_MARK_PLAYED         = 16;
    private static final int ACTION_PLAYED_RESULT       = 17;
    private static final int ACTION_CHECK_EXPIRY        = 18;
    private static final int ACTION_CANCEL_USERNAME     = 19;
    private static final int ACTION_LICENCE_REQUEST_RESULT = 20;
    private static final int ACTION_UPDATE_STATUS_QUEUED = 21;
    private static final int ACTION_UPDATE_STATUS_PROGRESS = 22;
    private static final int ACTION_UPDATE_STATUS_DELETED = 23;
    private static final int ACTION_UPDATE_STATUS_ERROR = 24;
    private static final int ACTION_UPDATE_STATUS_RESUME_ALL = 25;
    private static final int ACTION_UPDATE_STATUS_PAUSED = 26;
    private static final int ACTION_UPDATE_TIMEDOUT = 27;

    /**
     * Intent extra keys. onStartCommand reads ARG_ACTION with a default of 0. The other keys are
     * copied into the Message for the handler thread to read.
     */
    private static final String ARG_ACTION = "ARG_ACTION";
    private static final String ARG_USER_ID = "ARG_USER_ID";
    private static final String ARG_USER_NAME = "ARG_USER_NAME";
    private static final String ARG_VIDEO_METADATA = "ARG_VIDEO_METADATA";
    private static final String ARG_DOWNLOAD_ID  = "ARG_DOWNLOAD_ID";
    private static final String ARG_SELECTED_REPRESENTATION_KEYS = "ARG_SELECTED_REPRESENTATION_KEYS";
    private static final String ARG_DOWNLOAD_RESPONSE = "ARG_DOWNLOAD_RESPONSE";


    /**
     * Registered in onCreate only after serviceHandler exists, because onReceive posts to it;
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver networkReceiver = new NetworkReceiver();
    private final ServiceContainer  serviceContainer = ServiceLocator.getContainer();

    /**
     * Any ConfigChangedEvent pauses every active download and stops the service. The subscription
     * is disposed in onDestroy.
     */
    private LoggingRxObserver<ConfigChangedEvent> configChangedObserver = new LoggingRxObserver<ConfigChangedEvent>() {
        @Override public void onNext(ConfigChangedEvent config) {
            shutdown();
        }
    };

    /**
     * Volatile because these fields are set in onCreate on the main thread and then read from the
     * handler threads and from subscriber callbacks.
     */
    private volatile DownloadNotifier downloadNotifier;
    private volatile DownloadQueueManager downloadQueueManager;

    /**
     * Chosen in onCreate: the external Downloads directory if there is one, otherwise the internal
     * files directory. Free-space checks and DownloadCleanup.cleanupDownloads both use it.
     */
    private File downloadDir;
    private volatile Looper downloadLooper;
    private volatile Looper licenseLooper;
    private volatile ServiceHandler serviceHandler;
    private volatile DownloadLicenceHandler licenceHandler;

    private volatile DownloadRepository downloadRepository;
    private volatile AccountService accountService;

    private volatile Disposable eventSubscription;

    /**
     * activeSubscriptions holds one-off server calls (cancel, mark played, mark complete).
     * syncSubscriptions holds at most one sync, because replaceSyncSubscription clears it before
     * adding. Either set being non-empty keeps the service in the foreground.
     */
    private volatile CompositeSubscription activeSubscriptions = new CompositeSubscription();
    private volatile CompositeSubscription syncSubscriptions   = new CompositeSubscription();

    /**
     * Tracks the last value passed to setInForeground rather than the real foreground state; see
     * the comments there.
     */
    private volatile boolean inForeground = false;


    @Override
    public void onCreate() {

        TimberLogger.debug("onCreate()");

        // Builds fresh composite sets before anything can add to them.
        initSubscriptions();
        downloadNotifier = new DownloadNotifier(this.getApplicationContext());

        // Resetting the flag forces setInForeground(true) to call startForeground again, even if the
        // service is already in the foreground.
        inForeground = false;
        // Must come after downloadNotifier is built, because startForeground needs the
        // notification it builds.
        setInForeground(true);


        // stopSelf only requests a stop, so onCreate carries on with the rest of its setup below.
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDownloadBlocked()) {
            stopSelf();
        }


        downloadRepository = serviceContainer.createEventFilter();
        accountService = serviceContainer.getAnalyticsClient();

        // Without a logged-in account, shutdown pauses through the null-checked queue manager,
        // clears the repository and stops. The early return leaves serviceHandler null, so any
        // later onStartCommand only calls stopSelf.
        if (!accountService.isLoggedIn()) {
            shutdown();
            return;
        }
        String userName = accountService.getUserName();

        // The count is only logged.
        long deleted = downloadRepository.countDownloads(userName, true);
        TimberLogger.debug("onCreate: deleted: %d", deleted);

        // Clears the Movies external directory, which is a different directory from downloadDir
        // chosen below.
        clearDownloadDir();

        // pauseAll runs before any thread or queue exists, so no download is running while records
        // are reset.
        downloadRepository.pauseAll();

        // If neither storage location is available, onCreate returns before any thread, handler or
        // receiver exists, and onDestroy's null checks and try/catch cover that case.
        File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        if (downloadDirectory != null) {
            downloadDir = downloadDirectory;
        }
        else {
            File filesDir = getFilesDir();
            if (filesDir != null) {
                downloadDir = filesDir;
            } else {
                TimberLogger.error("Cannot find internal or external storage. Aborting");
                this.stopSelf();
                return;
            }
        }

        // Two background-priority threads: one runs every download action, the other runs licence
        // prefetch, so licence work never holds up the download message queue.
        HandlerThread downloadThread = new HandlerThread("DownloadServiceHandler", THREAD_PRIORITY_BACKGROUND);
        downloadThread.start();
        HandlerThread licenseThread = new HandlerThread("LicensePrefetchHandler", THREAD_PRIORITY_BACKGROUND);
        licenseThread.start();

        downloadLooper = downloadThread.getLooper();
        serviceHandler = new ServiceHandler(downloadLooper);
        // The queue manager is handed the same handler that all status handling below runs on,
        // plus the storage directory.
        downloadQueueManager = new DownloadQueueManager(serviceHandler, downloadDir);

        licenseLooper = licenseThread.getLooper();
        // The licence handler is given its own looper together with serviceHandler.
        licenceHandler = new DownloadLicenceHandler(this, licenseLooper, serviceContainer.getSessionManager(), serviceHandler);

        //Register receiver to receive network connectivity change events
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration must follow the creation of serviceHandler, because
        // NetworkReceiver.onReceive dereferences it without a null check.
        registerReceiver(networkReceiver, intentFilter);

        eventSubscription = EventBus.getInstance()
                .observe(ConfigChangedEvent.class)
                .subscribeWith(configChangedObserver);

        // Needs licenceHandler, since requestLicence posts to it.
        restoreDownloads();

        // setInForeground(true) above always sets the flag, even when startForeground was refused.
        if (inForeground) {
            // Asks the navigator to start this service with ACTION_UPDATE_STATUS_RESUME_ALL, which
            // the handler maps to handleResumeAllDownloads.
            triggerResumeAll();
        }
    }

    @Override
    public void onDestroy() {

        TimberLogger.debug("onDestroy()");

        // Pauses before dropping the reference, so queued work is told to stop while the manager
        // is still reachable.
        if (downloadQueueManager != null) {
            downloadQueueManager.pauseAllDownloads();
            downloadQueueManager = null;
        }

        // Looper.quit ends each thread and discards its pending messages, so actions still queued
        // are lost, not run.
        if (downloadLooper != null) {
            downloadLooper.quit();
        }

        if (licenseLooper != null) {
            licenseLooper.quit();
        }

        if (downloadNotifier != null) {
            downloadNotifier.cancelAllNotifications();
        }

        // Unregistering throws IllegalArgumentException when onCreate returned before
        // registerReceiver, for example for a logged-out user or missing storage.
        try {
            unregisterReceiver(networkReceiver);
        }
        catch (IllegalArgumentException error) {
            TimberLogger.error("Receiver not registered");
        }
        
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }

        // Unsubscribing the composites cancels every in-flight server call and sync, so none of
        // their callbacks post to the loopers that were just quit.
        activeSubscriptions.unsubscribe();
        syncSubscriptions.unsubscribe();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Resetting the flag makes every start command call startForeground again.
        inForeground = false;
        setInForeground(true);

        // A null intent arrives when the system restarts a sticky service; no action is queued.
        if (intent == null) {
            TimberLogger.debug("onStartCommand - null intent");
            return START_STICKY;
        }

        // serviceHandler is null only when onCreate returned early, so there is nothing that could
        // process the action.
        if (serviceHandler == null) {
            stopSelf();
            return START_STICKY;
        }

        int action = intent.getIntExtra(ARG_ACTION, 0);

        Message msg = serviceHandler.obtainMessage();
        msg.what = action;

        // For an add, obj carries the response parcelable and the whole extras bundle becomes the
        // message data, from which the handler reads user name, user id, representation keys and
        // metadata.
        if (action == ACTION_ADD_DOWNLOAD) {
            msg.obj = intent.getExtras().get(ARG_DOWNLOAD_RESPONSE);
            msg.setData(intent.getExtras());
        } else if(action == ACTION_CANCEL_USERNAME) {
            // This action takes its argument from ARG_USER_ID, and the handler passes it on to
            // cancelDownloadsForCategory.
            msg.obj = intent.getStringExtra(ARG_USER_ID);
        } else if(intent.hasExtra(ARG_DOWNLOAD_ID)) {
            // Every other action carries the download id when one was sent; otherwise obj stays
            // null.
            msg.obj = intent.getStringExtra(ARG_DOWNLOAD_ID);
        }

        // Every action, including an unknown code, is queued; validation happens on the handler
        // thread.
        serviceHandler.sendMessage(msg);

        //If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // When the task is removed, pause all active downloads
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        TimberLogger.debug("Pausing all active downloads");
        // Pausing also cancels the notification of every stored download and resets the
        // repository.
        pauseActiveDownloads();
        this.stopSelf();
    }

    private void shutdown() {
        // Used for config changes and logged-out starts. Both steps tolerate a missing queue
        // manager.
        pauseActiveDownloads();
        stopSelf();
    }

    /**
     * Runs on downloadLooper, so every action and status update is handled one at a time and
     * repository writes from here never overlap.
     */
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Reschedules the check for pending work.
         */
        public void scheduleIdleCheck() {
            // cancel previously scheduled timeout messages and reschedule
            removeMessages(ACTION_UPDATE_TIMEDOUT);
            // removeMessages keeps at most one timeout pending. In the foreground the check waits
            // 1000 ms, so a burst of actions yields a single check one second after the last one;
            // in the background it runs as soon as the queue reaches it.
            long delay = inForeground ? Duration.ofSeconds(1L).toMillis() : Duration.ofMillis(0L).toMillis();
            sendEmptyMessageDelayed(ACTION_UPDATE_TIMEDOUT, delay);
        }

        private void checkPendingWork() {

            // Checks run from cheapest to most costly, and any hit keeps the service in the
            // foreground. The timeout message being handled has already left the queue, so it does
            // not count itself here.
            if (hasPendingMessages()) {
                TimberLogger.verbose("has pending messages");
                setInForeground(true);
                return;
            }

            if (hasActiveSubscriptions()) {
                TimberLogger.verbose("has pending subscriptions");
                setInForeground(true);
                return;
            }

            if (hasActiveDownloads()) {
                TimberLogger.verbose("has pending downloads");
                setInForeground(true);
                return;
            }

            if (licenceHandler.hasPendingWork()) {
                TimberLogger.verbose("has pending license jobs");
                setInForeground(true);
                return;
            }

            // Only leaves the foreground; the service is not stopped here. No new check is
            // scheduled, so checking resumes only after the next action or a finished
            // subscription.
            setInForeground(false);
        }

        private boolean hasPendingMessages() {
            // Inclusive bound: codes 0 through 27, which is 28 hasMessages calls, matching the
            // range handleMessage accepts.
            for (int i = 0; i <= ACTION_UPDATE_TIMEDOUT; i++) {

                if (serviceHandler.hasMessages(i)) {
                    return true;
                }
            }

            return false;
        }

        private boolean hasActiveDownloads() {
            // The queue manager is null after onDestroy or when onCreate returned early; that case
            // counts as no active downloads.
            if (downloadQueueManager == null) {
                return false;
            }

            int active = downloadQueueManager.getDownloadCount();
            TimberLogger.verbose("Active downloads: %s", active);
            return active > 0;
        }

        private boolean hasActiveSubscriptions() {
            // A sync in flight counts as pending work as well as one-off server calls.
            if (syncSubscriptions.hasSubscriptions()) {
                return true;
            }

            if (activeSubscriptions.hasSubscriptions()) {
                return true;
            }

            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            //Return early if the action is not valid
            int action = msg.what;
            TimberLogger.debug("Message: %d", action);

            // Rejects codes outside 0..27 before the switch; such a message also skips the idle
            // check reschedule below.
            if (action < 0 || action > ACTION_UPDATE_TIMEDOUT) {
                TimberLogger.debug("Action passed to download manager not a valid action");
                return;
            }

            switch (action) {
                case ACTION_ADD_DOWNLOAD: {
                    CreateDownloadResponseDto response = (CreateDownloadResponseDto) msg.obj;
                    Bundle bundle = msg.getData();
                    String userName = bundle.getString(ARG_USER_NAME);
                    String userId = bundle.getString(ARG_USER_ID);

                    // The keys, metadata and user fields all come from the start intent's extras
                    // bundle copied in onStartCommand.
                    ArrayList<DownloadRepresentationKey> selectedRepresentationKeys =
                            bundle.getParcelableArrayList(ARG_SELECTED_REPRESENTATION_KEYS);

                    VideoMetadata videoMetadata = bundle.getParcelable(ARG_VIDEO_METADATA);

                    // Metadata is required: createDownloadEntry multiplies by its duration value,
                    // and every later queue call throws IllegalDownloadException without it.
                    if (videoMetadata == null) {
                        throw new IllegalStateException("VideoMetadata shouldn't be null...");
                    }

                    actionAddDownload(response,
                            videoMetadata,
                            selectedRepresentationKeys,
                            userName,
                            userId);

                    break;
                }
                case ACTION_PAUSE_DOWNLOAD: {
                    String downloadId = (String) (msg.obj);
                    actionPauseDownload(downloadId);
                    break;
                }
                case ACTION_RESUME_DOWNLOAD:
                    actionResumeDownload((String) (msg.obj));
                    break;
                case ACTION_CANCEL_DOWNLOAD:
                    actionCancelDownload((String) (msg.obj), true);
                    break;
                case ACTION_RETRY_DOWNLOAD:
                    actionRetryDownload((String) (msg.obj));
                    break;
                case ACTION_RETRY_QUEUE:
                    actionResumeQueue();
                    break;
                case ACTION_RETRY_LICENCE:
                    actionRetryLicence((String) msg.obj);
                    break;
                case ACTION_NETWORK_RECONNECTED:
                    onMobileDataConnect();
                    break;
                case ACTION_WIFI_CONNECTED:
                    onWifiConnect();
                    break;
                case ACTION_NETWORK_DISCONNECTED:
                    onNetworkDisconnect();
                    break;
                case ACTION_SYNC_DOWNLOADS: {
                    syncDownloads(false);
                    break;
                }
                case ACTION_HANDLE_SYNC_RESULT: {
                    DownloadSyncResponseDto dto = (DownloadSyncResponseDto) msg.obj;
                    // arg1 is 1 only when syncDownloads was asked to show the snackbar result.
                    boolean showSnack = (msg.arg1 == 1);
                    handleSyncResult(dto, showSnack);
                    break;
                }
                case ACTION_MARK_PLAYED: {
                    String downloadId = (String) msg.obj;
                    actionMarkPlayed(downloadId);
                    break;
                }
                case ACTION_PLAYED_RESULT: {
                    // Server results are posted back here by subscriber callbacks, so the
                    // repository writes they cause run on this thread.
                    DownloadPlayedResponseDto dto = (DownloadPlayedResponseDto) msg.obj;
                    onDownloadPlayed(dto);
                    break;
                }
                case ACTION_CHECK_EXPIRY: {
                    DownloadCompleteResponseDto dto = (DownloadCompleteResponseDto) msg.obj;
                    onDownloadCompleted(dto);
                    break;
                }
                case ACTION_CANCEL_USERNAME: {
                    String userId = (String) msg.obj;
                    cancelDownloadsForCategory(userId);
                    break;
                }
                // Licence results carry their id in the data bundle and select their payload with
                // arg2.
                case ACTION_LICENCE_REQUEST_RESULT: {
                    handleLicenceMessage(msg);
                    break;
                }
                case ACTION_UPDATE_STATUS_QUEUED: {
                    // Status messages keep the download id in the data bundle under
                    // "downloadServerId" and the payload, if any, in obj.
                    String downloadServerId = downloadServerIdOf(msg);
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    handleUpdateStatusQueued(downloadServerId, progress);
                    break;
                }
                case ACTION_UPDATE_STATUS_PROGRESS: {
                    String downloadServerId = downloadServerIdOf(msg);
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    handleUpdateStatusProgress(downloadServerId, progress);
                    break;
                }
                case ACTION_UPDATE_STATUS_DELETED: {
                    String downloadServerId = downloadServerIdOf(msg);
                    handleUpdateStatusDeleted(downloadServerId);
                    break;
                }
                case ACTION_UPDATE_STATUS_ERROR: {
                    String downloadServerId = downloadServerIdOf(msg);
                    Throwable throwable = (Throwable) msg.obj;
                    handleUpdateStatusError(downloadServerId, throwable);
                    break;
                }
                case ACTION_UPDATE_STATUS_RESUME_ALL: {
                    handleResumeAllDownloads();
                    break;
                }
                case ACTION_UPDATE_STATUS_PAUSED: {
                    String downloadServerId = downloadServerIdOf(msg);
                    handleUpdateStatusPaused(downloadServerId);
                    break;
                }
                case ACTION_UPDATE_TIMEDOUT: {
                    checkPendingWork();
                    break;
                }
            }

            // The timeout itself does not reschedule, otherwise a check would re-arm itself
            // forever and the service could never go idle.
            if (action != ACTION_UPDATE_TIMEDOUT) {
                scheduleIdleCheck();
            }
        }

        private String downloadServerIdOf(Message msg) {
            return msg.getData().getString("downloadServerId");
        }
    }

    /* +-----------------------------------------------------------+
       |  List of actions to be performed                          |
       +-----------------------------------------------------------+ */

    private void actionAddDownload(CreateDownloadResponseDto response,
                                   VideoMetadata videoMetadata,
                                   ArrayList<DownloadRepresentationKey> selectedRepresentationKeys,
                                   String userName,
                                   String userId) {
        TimberLogger.info("ACTION_ADD_DOWNLOAD: %s", response.getAssetId());
        // A known id only refreshes the expiry and server state fields from the response; the
        // download is not queued again and no alarm is scheduled on this path.
        Download download = downloadRepository.findById(response.getDownloadId());

        if (download != null) {
            TimberLogger.info("actionAddDownload: download already exists: %s", response.getAssetId());
            download.updateDateExpiry(response.getUltimateExpiryDate());
            download.setPlayedExpiry(Duration.ofSeconds(response.getPlayedExpiryInSeconds()));
            download.setCompleteExpiry(Duration.ofSeconds(response.getCompleteExpiryInSeconds()));
            download.setServerDownloadState(response.getDownloadState());
            downloadRepository.saveOrUpdate(download);
            return;
        }

        // Returns null when the response has no download URL; nothing is saved in that case.
        download = createDownloadEntry(response,
                videoMetadata,
                selectedRepresentationKeys,
                userName,
                userId);

        if (download == null) {
            TimberLogger.error("Failed to create download.");
            return;
        }

        ServiceLocator.getContainer().getTrackingManager().onDownloadAction(DownloadEvent.STARTED, download, "");

        // canDownload is true on Wi-Fi or when mobile-data downloads are enabled. Otherwise the
        // new record stays saved but unqueued, and stopAllDownloads pauses the queue.
        if (canDownload()) {
            queueDownloadFile(download);
        }
        else {
            stopAllDownloads();
        }

        // The expiry alarm is scheduled whether or not the download could be queued.
        DownloadCleanup downloadCleaner = new DownloadCleanup(this);
        downloadCleaner.scheduleExpiryAlarm(download);
    }

    private void cancelDownloadsForCategory(String userName) {
        // The argument is whatever onStartCommand read from ARG_USER_ID.
        List<Download> downloads = downloadRepository.getDownloadsByCategory(userName, false);

        for (Download download : downloads) {
            // false means the server is updated only for records that have a server id.
            actionCancelDownload(download.getServerId(), false);
        }

        // Syncs afterwards with the snackbar flag set, so the result also posts a ControlsFlag
        // event.
        syncDownloads(true);
    }

    private void actionCancelDownload(String downloadId, boolean userCancel) {
        TimberLogger.info("ACTION_CANCEL_DOWNLOAD: %s", downloadId);
        Download download = downloadRepository.findById(downloadId);

        if (download == null) {
            TimberLogger.info("Download with id: %s doesn't exist in db", downloadId);
            return;
        }

        // Removed from the queue first so no further status message reports progress for it.
        downloadQueueManager.removeDownload(download);

        // The server update is skipped only for a non-user cancel of a record with an empty server
        // id.
        if (userCancel || !TextUtils.isEmpty(download.getServerId())) {

            // Both callbacks remove the subscription and reschedule the idle check, so the service
            // stays in the foreground until this call ends.
            Subscription subscription = downloadRepository.updateDownload(download)
                .subscribe(new SingleSubscriber<SimpleDownloadResponseDto>() {
                    @Override
                    public void onSuccess(SimpleDownloadResponseDto response) {
                        TimberLogger.debug("onNext() called with: simpleDownloadResponseDto = [%s]", response);
                        removeSubscription(this);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TimberLogger.exception(throwable, "onError()");
                        removeSubscription(this);
                    }
                });

            addSubscription(subscription);
        }

        // The local record and its notification go away at once, without waiting for the server
        // reply.
        downloadRepository.delete(download.getServerId());
        downloadNotifier.cancelByKeyFluent(download.getServerId());
    }

    private void actionMarkPlayed(String downloadId) {
        Download download = downloadRepository.findById(downloadId);

        if (download == null) {
            return;
        }

        // Worked example: with a complete expiry of 48 hours, the new expiry is 48 hours after
        // now. The server state becomes 3 and the played date becomes now.
        ZonedDateTime now = ZonedDateTime.now();
        download.updateDateExpiry(now.plus(download.getCompleteExpiry()));
        download.setServerDownloadState(3);
        download.updateDatePlayed(now);

        // Saved and re-alarmed before the server is told, so local expiry does not depend on the
        // network.
        downloadRepository.saveDownload(download);
        DownloadCleanup downloadCleanup = new DownloadCleanup(this.getApplicationContext());
        downloadCleanup.scheduleExpiryAlarm(download);

        // Runs on the io scheduler; a success is re-posted as ACTION_PLAYED_RESULT, and
        // onDownloadPlayed then stores the expiry and state the server returns.
        Subscription subscription = downloadRepository.markPlayed(download.getServerId(), now)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<DownloadPlayedResponseDto>() {
                    @Override
                    public void onSuccess(DownloadPlayedResponseDto response) {
                        Message msg = serviceHandler.obtainMessage(ACTION_PLAYED_RESULT);
                        msg.obj = response;
                        serviceHandler.sendMessage(msg);
                        removeSubscription(this);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TimberLogger.exception(throwable, "onError(): actionMarkPlayed");
                        removeSubscription(this);
                    }
                });

        addSubscription(subscription);
    }

    private void actionResumeQueue() {
        // Mirrors onMobileDataConnect without the retry of failed downloads.
        if (canDownload()) {
            resumeSuspendedDownloads();
            downloadNotifier.cancelServiceNotification();
        } else {
            // The warning is shown only when getTotalSize is above zero.
            if (downloadRepository.getTotalSize() > 0) {
                downloadNotifier.showDownloadOn3gWarning();
            }

            stopAllDownloads();
        }
    }

    private void actionPauseDownload(String downloadId) {
        TimberLogger.info("ACTION_PAUSE_DOWNLOAD: %s", downloadId);
        Download download = downloadRepository.findById(downloadId);

        if (download == null) {
            TimberLogger.warn("POJO doesn't exist...");
            return;
        }

        int state = download.getDownloadState();
        // Pausing only applies to state 0, 1 or 6, the values the queued, progress and
        // offline-error handlers store.
        if (state != 1 &&
                state != 0 &&
                state != 6) {
            TimberLogger.debug("Download is not running.");
            return;
        }

        ServiceLocator.getContainer().getTrackingManager().onDownloadAction(DownloadEvent.PAUSED, download, "");

        // The notification is cancelled before the queue pauses, then updateBitrate is called with
        // 2.
        downloadNotifier.cancelByKeyFluent(download.getServerId());
        downloadQueueManager.pauseDownload(download.getServerId());
        downloadRepository.updateBitrate(download.getServerId(), 2);
    }

    private void actionResumeDownload(String downloadId) {
        TimberLogger.info("ACTION_RESUME_DOWNLOAD: %s", downloadId);
        Download download = downloadRepository.findById(downloadId);

        if (download == null) {
            TimberLogger.warn("POJO doesn't exist...");
            return;
        }

        int state = download.getDownloadState();
        // 2 is the value handleUpdateStatusPaused stores; any other state is left alone.
        if (state != 2) {
            TimberLogger.debug("Download is not paused.");
            return;
        }

        downloadNotifier.cancelByKey(download.getServerId());

        // When offline, the download is not queued; updateBitrate is called with 6, the value
        // handleUpdateStatusError stores for an IOException while offline.
        if (!NetworkUtils.isConnected(this)) {
            ServiceLocator.getContainer().getTrackingManager().onDownloadAction(DownloadEvent.RESUME, download, "");
            downloadRepository.updateBitrate(download.getServerId(), 6);
            return;
        }

        // Progress is clamped to 0..100 before use. Example: 1,000,000,000 bytes at 40 percent
        // leaves 600,000,000 bytes to fetch.
        float percent = Math.min(100.0f, Math.max(download.getProgress(), 0.0f));
        float sizeRemaining = download.getDownloadSize() * (100.0f - percent) / 100.0f;

        // When free space is below the remaining bytes, updateProgress is called with 2 and 4 and
        // nothing is queued.
        if (FileUtils.bytesAvailable(downloadDir) < sizeRemaining) {
            downloadRepository.updateProgress(download.getServerId(), 2, 4);
            return;
        }

        // Calls updateBitrate with 0 before queueing; on a disallowed network the whole queue is
        // paused instead.
        if (canDownload()) {
            downloadRepository.updateBitrate(download.getServerId(), 0);
            unsafeStartFileDownload(download);
        }
        else {
            stopAllDownloads();
        }
    }

    private void stopAllDownloads() {
        // Calls resumeAll on the repository, then cancels the notification and pauses the queue
        // entry of every download that getExpiredDownloads returns. Every path that finds
        // canDownload false ends here.
        downloadRepository.resumeAll();

        List<Download> activeOrQueued = downloadRepository.getExpiredDownloads();
        for (Download download : activeOrQueued) {
            downloadNotifier.cancelByKey(download.getServerId());
            downloadQueueManager.pauseDownload(download.getServerId());
        }
    }

    private boolean unsafeStartFileDownload(final Download download) {
        TimberLogger.debug("unsafeStartFileDownload: %s", download.getServerId());

        // Throws instead of queueing a download that has no metadata. handleResumeAllDownloads
        // checks first, but resumeSuspendedDownloads and retryFailedDownloads do not.
        if (download.getMetadata() == null) {
            throw new IllegalDownloadException();
        }

        // Returns true whenever it returns at all; failures show up only as the exception above.
        downloadQueueManager.queueDownload(download);
        return true;
    }


    private void actionRetryDownload(String downloadId) {
        TimberLogger.info("ACTION_RETRY_DOWNLOAD: %s", downloadId);

        Download video = downloadRepository.findById(downloadId);
        if (video == null) {
            return;
        }

        //If it's not in error state, don't resume it
        if (video.getDownloadState() != 4) {
            TimberLogger.debug("Not in error state. Not resuming");
            return;
        }

        // State 0 lets actionPauseDownload pass its state check. That call pauses the queue entry
        // and calls updateBitrate with 2. actionResumeDownload then re-reads the record and
        // continues only if its state is 2 by then.
        video.setDownloadState(0);
        video.setFailReason(3);
        downloadRepository.saveOrUpdate(video);

        actionPauseDownload(downloadId);
        actionResumeDownload(downloadId);
    }


    private void actionRetryLicence(String downloadId) {
        TimberLogger.info("retry licence download called with downloadId: %s", downloadId);

        Download video = downloadRepository.findById(downloadId);
        if (video == null) {
            TimberLogger.debug("actionRetryDownload failed because video is null.");
            return;
        }

        // Resetting to 0 is what lets requestLicence send; any other licence state makes it a
        // no-op.
        video.setLicenseState(0);
        downloadRepository.saveOrUpdate(video);
        requestLicence(video);
    }

    private void syncDownloads(final boolean showSnackbarAfterSync) {
        TimberLogger.info("syncDownloads: start sync");

        // Only the current account's downloads with the false category flag are sent to the
        // server.
        String userId = accountService.getUserName();

        List<Download> downloads = downloadRepository.getDownloadsByCategory(userId, false);

        // Results are observed on the computation scheduler; a success is re-posted as
        // ACTION_HANDLE_SYNC_RESULT so it is applied on the handler thread.
        Subscription subscription = downloadRepository.syncDownloads(downloads)
            .observeOn(Schedulers.computation()).subscribe(new SingleSubscriber<DownloadSyncResponseDto>() {

                @Override public void onSuccess(DownloadSyncResponseDto response) {
                    TimberLogger.debug("sync onSuccess");
                    Message msg = serviceHandler.obtainMessage(ACTION_HANDLE_SYNC_RESULT);
                    msg.obj = response;

                    if (showSnackbarAfterSync) {
                        msg.arg1 = 1;
                    }

                    serviceHandler.sendMessage(msg);
                    removeSyncSubscription(this);
                }

                @Override public void onError(Throwable error) {
                    TimberLogger.exception(error, "sync onError");
                    // A failure posts PeekFlag(false), plus ControlsFlag(false) when the caller
                    // asked for the snackbar, mirroring the true flags in handleSyncResult.
                    EventBus.getInstance().post(new PeekFlag(false));

                    if (showSnackbarAfterSync) {
                        EventBus.getInstance().post(new ControlsFlag(false));
                    }

                    removeSyncSubscription(this);
                }
            });

        // Starting a new sync cancels any sync still in flight.
        replaceSyncSubscription(subscription);
    }

    private void replaceSyncSubscription(Subscription subscription) {
        // CompositeSubscription.clear unsubscribes the previous sync before the new one is added,
        // so a stale result cannot arrive later.
        syncSubscriptions.clear();
        syncSubscriptions.add(subscription);
    }


    private boolean canDownload() {
        // True on Wi-Fi, or on any network when the mobile-data setting is on.
        return NetworkUtils.isWifiConnected(this) ||
                NetworkProvider.INSTANCE.getSettingsStore().isMobileDataDownloadEnabled();
    }


    /* +-----------------------------------------------------------+
       | Helper functions                                          |
       +-----------------------------------------------------------+ */

    private Download createDownloadEntry(CreateDownloadResponseDto response,
                                         VideoMetadata videoMetadata,
                                         ArrayList<DownloadRepresentationKey> selectedRepresentationKeys,
                                         String userName,
                                         String userId) {
        // Progress 0 and state 0 are set before the URL check; a missing URL discards the object
        // unsaved.
        Download download = new Download();
        download.setMetadata(videoMetadata);
        download.setProgress(0.0f);
        download.setDownloadState(0);

        String downloadUrl = response.getDownloadURL();

        if (TextUtils.isEmpty(downloadUrl)) {
            TimberLogger.debug("createDownloadEntry: download url empty");
            return null;
        }

        // The server URL is passed through StreamKeyMapper.mapUrl before it is stored.
        downloadUrl = StreamKeyMapper.mapUrl(downloadUrl);

        download.setDownloadUrl(downloadUrl);
        download.setServerId(response.getDownloadId());

        download.setServerDownloadState(response.getDownloadState());
        download.setPlayedExpiry(Duration.ofSeconds(response.getPlayedExpiryInSeconds()));
        download.setCompleteExpiry(Duration.ofSeconds(response.getCompleteExpiryInSeconds()));
        download.updateDateExpiry(response.getUltimateExpiryDate());

        download.setUserId(userId);
        download.setUsername(userName);

        TimberLogger.debug("New download | Saving new download with current date played value of: %s", download.getDatePlayedTime());

        long totalKey = 0L;
        // Each selected key is attached to the record and its getTimestampValue is summed.
        for (DownloadRepresentationKey downloadRepresentationKey : selectedRepresentationKeys) {
            download.getKeys().add(downloadRepresentationKey);
            totalKey += downloadRepresentationKey.getTimestampValue();
        }

        // estimated size in bytes
        long size = (totalKey * videoMetadata.getTimestampDate().getSeconds()) / 8;
        // Example: key values 3,000,000 and 128,000 sum to 3,128,000; times a metadata seconds
        // value of 600 gives 1,876,800,000, and divided by 8 gives 234,600,000.
        download.setDownloadSize(size);

        // The caller uses whatever saveOrUpdate returns, not the object built here.
        return downloadRepository.saveOrUpdate(download);
    }

    private void clearDownloadDir() {
        File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (downloadDirectory == null) {
            return;
        }

        // listFiles returns null when the directory is unreadable. File.delete fails on non-empty
        // subdirectories, which are logged and left in place.
        File[] directoryContent = downloadDirectory.listFiles();
        if (directoryContent == null) {
            return;
        }

        for (File file : directoryContent) {
            if (!file.delete()) {
                TimberLogger.warn("Failed to delete file: %s", file.toString());
            }
        }
    }

    private void onDownloadCompleted(DownloadCompleteResponseDto dto) {
        // Completion and played results both use updateDownloadState, so either reply overwrites
        // the local expiry and server state.
        updateDownloadState(dto.getDownloadId(), dto.getUltimateExpiryDate(), dto.getDownloadState());
    }

    private void onDownloadPlayed(DownloadPlayedResponseDto dto) {
        updateDownloadState(dto.getDownloadId(), dto.getUltimateExpiryDate(), dto.getDownloadState());
    }

    private void handleResumeAllDownloads() {
        TimberLogger.debug("handleResumeAllDownloads");

        // On a disallowed network nothing is started and the whole queue is paused.
        if (!canDownload()) {
            stopAllDownloads();
            return;
        }

        List<Download> downloads = downloadRepository.getAllDownloads();
        for (Download download : downloads) {

            if (download.getMetadata() != null) {
                // Every stored download with metadata is queued again.
                unsafeStartFileDownload(download);
            }
            else {
                TimberLogger.logThrowable(new IllegalDownloadException(), "Download does not have VideoMetadata: %s", download.getServerId());
                // A record without metadata cannot be queued, so it is cancelled as a user cancel,
                // which always sends the server update.
                actionCancelDownload(download.getServerId(), true);
            }
        }
    }

    private void handleSyncResult(DownloadSyncResponseDto response, boolean showSnackbarAfterSync) {
        Message msg;

        List<DownloadSyncItemFailureDTO> failedItems = response.getFailedSyncItems();

        // Failed items are cancelled through posted ACTION_CANCEL_DOWNLOAD messages, which run
        // after this message. Ids with no local record are skipped.
        for (DownloadSyncItemFailureDTO failure : failedItems) {
            String downloadId = failure.getDownloadId();

            Download download = downloadRepository.findById(downloadId);

            if (download != null) {
                String serverId = download.getServerId();

                TimberLogger.debug("handleSyncResult: removing download: %s", serverId);

                msg = serviceHandler.obtainMessage(ACTION_CANCEL_DOWNLOAD);
                msg.obj = serverId;
                serviceHandler.sendMessage(msg);
            }
        }

        // Successful items only refresh expiry and server state; records missing locally are
        // skipped.
        List<DownloadSyncItemResponseDTO> responseSynced = response.getSuccessfulSyncedItems();

        for (DownloadSyncItemResponseDTO item : responseSynced) {

            String downloadId = item.getDownloadId();

            Download download = downloadRepository.findById(downloadId);

            if (download == null) {
                continue;
            }

            download.updateDateExpiry(item.getUltimateExpiryDate());
            download.setServerDownloadState(item.getDownloadState());
            downloadRepository.saveOrUpdate(download);
        }

        // PeekFlag(true) is always posted once all items are handled; ControlsFlag(true) only when
        // the snackbar was requested.
        EventBus.getInstance().post(new PeekFlag(true));

        if (showSnackbarAfterSync) {
            EventBus.getInstance().post(new ControlsFlag(true));
        }
    }

    private void handleUpdateStatusDeleted(String downloadId) {
        Download download = downloadRepository.findById(downloadId);

        // Every status handler uses this guard: when the record is gone, pausing tells the queue
        // manager to stop that download.
        if (download == null) {
            // no longer in db, so let the queue manager drop it
            downloadQueueManager.pauseDownload(downloadId);
            return;
        }

        // Fail reason 3, the value handleDownloadError treats as generic, is written on each
        // non-error status update; state becomes 5 and a licence is requested if the licence state
        // is 0.
        download.setFailReason(3);
        download.setDownloadState(5);
        downloadRepository.saveOrUpdate(download);
        requestLicence(download);
    }

    private void handleUpdateStatusError(String downloadId, Throwable throwable) {

        TimberLogger.logThrowable(throwable, "handleUpdateStatusError for downloadId: %s", downloadId);

        Download download = downloadRepository.findById(downloadId);
        if (download == null) {
            downloadQueueManager.pauseDownload(downloadId);
            return;
        }

        int failReason = 1;

        // An IOException while offline only marks state 6 and saves; no fail reason, notification
        // or tracking event follows.
        if (throwable instanceof IOException) {
            if (!NetworkUtils.isConnected(this)) {
                download.setDownloadState(6);
                downloadRepository.saveOrUpdate(download);
                return;
            }
        }

        // Response-code and content-type errors get reason 0; any other IOException
        // (HttpDataSourceException is one) keeps reason 1; all other throwables get reason 3.
        if (throwable instanceof HttpDataSource.InvalidResponseCodeException ||
            throwable instanceof HttpDataSource.InvalidContentTypeException) {
            failReason = 0;
        }
        else if (!(throwable instanceof HttpDataSource.HttpDataSourceException) &&
                !(throwable instanceof IOException)) {
            failReason = 3;
        }

        // Example: a reset connection while still online is an IOException, so the reason stays 1
        // and handleDownloadError shows the network error text.
        download.setDownloadState(4);
        download.setFailReason(failReason);
        downloadRepository.saveOrUpdate(download);

        handleDownloadError(download, throwable);
    }

    private void handleUpdateStatusPaused(String downloadId) {
        TimberLogger.debug("handleUpdateStatusPaused: %s", downloadId);
        Download download = downloadRepository.findById(downloadId);
        if (download == null) {
            downloadQueueManager.pauseDownload(downloadId);
            return;
        }

        // The paused state is 2, which actionResumeDownload requires before it will resume.
        download.setFailReason(3);
        download.setDownloadState(2);
        downloadRepository.saveOrUpdate(download);
    }

    private void handleUpdateStatusProgress(String downloadId, DownloadProgress progress) {
        TimberLogger.debug("handleUpdateStatusProgress: %s", downloadId);

        Download download = downloadRepository.findById(downloadId);
        if (download == null) {
            downloadQueueManager.pauseDownload(downloadId);
            return;
        }

        // State 1 marks a running download and, with 0 and 6, allows a pause. The recomputed size
        // is saved before the notification is shown.
        download.setFailReason(3);
        download.setDownloadState(1);
        applyProgress(download, progress);
        downloadRepository.saveOrUpdate(download); // persist immediately

        String formattedTitle = VideoFormatter.formatTitleFromMetadata(download);
        downloadNotifier.showDownloadProgress(download, formattedTitle);
    }

    private void handleUpdateStatusQueued(String downloadId, DownloadProgress progress) {
        TimberLogger.debug("handleUpdateStatusQueued: %s", downloadId);

        Download download = downloadRepository.findById(downloadId);
        if (download == null) {
            downloadQueueManager.pauseDownload(downloadId);
            return;
        }

        download.setFailReason(3);
        // Progress is applied and state reset to 0, but no notification is shown for queued
        // entries.
        applyProgress(download, progress);
        download.setDownloadState(0);
        downloadRepository.saveOrUpdate(download); // persist immediately
    }

    private void initSubscriptions() {
        // Fresh composites replace those from the field initialisers on every onCreate.
        activeSubscriptions = new CompositeSubscription();
        syncSubscriptions = new CompositeSubscription();
    }

    private void requestLicence(Download download) {
        // Only licence state 0 sends a request, so repeated calls for a record already handled do
        // nothing.
        if (download.getLicenseState() == 0) {
            sendLicenceRequest(download);
        }
    }

    private void markDownloadComplete(Download download) {
        // Called once a licence arrives: the progress notification is replaced by a completion
        // notification.
        String formattedTitle = VideoFormatter.formatTitleFromMetadata(download);

        downloadNotifier.cancelByKeyFluent(download.getServerId());
        downloadNotifier.showDownloadCompleted(download, formattedTitle);

        ServiceLocator.getContainer().getTrackingManager().onDownloadAction(DownloadEvent.COMPLETED, download, "");
        ServiceLocator.getContainer().getTrackingManager().onPinCancelled(download.getMetadata().getId());

        // The expiry stored from here on is now plus the complete expiry; the licence expiry was
        // passed to uploadProgress before this call.
        download.updateDateExpiry(ZonedDateTime.now().plus(download.getCompleteExpiry()));

        final int serverState = download.getServerState();
        // Server states 2 and 3 skip the server call; any other state is set to 2 locally and then
        // reported.
        boolean isCompleteSharedPrefs = serverState == 2 ||
                                        serverState == 3;

        if (!isCompleteSharedPrefs) {
            download.setServerDownloadState(2);
        }

        // The record is saved and the expiry alarm scheduled before any server call.
        downloadRepository.retryDownload(download);

        DownloadCleanup downloadCleanup = new DownloadCleanup(this.getApplicationContext());
        downloadCleanup.scheduleExpiryAlarm(download);

        if (!isCompleteSharedPrefs) {
            // A success is re-posted as ACTION_CHECK_EXPIRY, and onDownloadCompleted stores the
            // expiry and state the server returns.
            Subscription subscription = downloadRepository.markComplete(download.getServerId())
                .subscribe(new SingleSubscriber<DownloadCompleteResponseDto>() {
                    @Override public void onSuccess(DownloadCompleteResponseDto response) {
                        TimberLogger.debug("markDownloadsAsComplete: onNext() called with: downloadCompleteResponseDto = [%s]", response);
                        Message msg = serviceHandler.obtainMessage(ACTION_CHECK_EXPIRY);
                        msg.obj = response;
                        serviceHandler.sendMessage(msg);
                        removeSubscription(this);
                    }

                    @Override public void onError(Throwable e) {
                        TimberLogger.exception(e, "markDownloadAsComplete: onError: ");
                        removeSubscription(this);
                    }
                });

            addSubscription(subscription);
        }
    }


    private void handleDownloadError(Download download, Throwable error) {
        String stringError;
        int downloadFailReason = download.getFailReason();

        String formattedTitle = VideoFormatter.formatTitleFromMetadata(download);

        // Reasons 1, 2 and 5 name the title in their text; 4 uses a fixed label; 0, 3 and any
        // other value fall back to the generic text.
        switch (downloadFailReason) {
            case 1:
                stringError = getString(StringResources.download_error_network, formattedTitle);
                break;
            case 2:
                stringError = getString(StringResources.download_error_diskspace, formattedTitle);
                break;
            case 5:
                stringError = getString(StringResources.download_error_file_not_found, formattedTitle);
                break;
            case 4:
                stringError = getString(StringResources.label_download_notification_limit);
                break;
            default:
                stringError = getString(StringResources.download_error_generic, formattedTitle);
                break;
        }

        // The tracking event gets the same text that is shown in the notification.
        recordDownloadError(download, stringError, error);
        downloadNotifier.showDownloadError(download, stringError);
    }


    private void onNetworkDisconnect() {
        TimberLogger.debug("onNetworkDisconnect");

        // The warning appears only when getTotalSize is above zero; the queue is paused either
        // way.
        if (downloadRepository.getTotalSize() > 0) {
            downloadNotifier.showDownloadOn3gWarning();
        }

        stopAllDownloads();
    }


    private void onMobileDataConnect() {
        TimberLogger.debug("on3gConnect");

        // A metered connection still downloads when the mobile-data setting is on. Failed
        // downloads are queued before suspended ones.
        if (canDownload()) {
            TimberLogger.debug("Using mobile data to download items.");
            retryFailedDownloads();
            resumeSuspendedDownloads();
            downloadNotifier.cancelServiceNotification();
        } else {
            if (downloadRepository.getTotalSize() > 0) {
                downloadNotifier.showDownloadOn3gWarning();
            }

            stopAllDownloads();
        }
    }

    private void onWifiConnect() {
        TimberLogger.debug("onWifiConnect");

        // The service notification is cancelled even when downloading is then not allowed.
        downloadNotifier.cancelServiceNotification();

        if (!canDownload()) {
            return;
        }

        retryFailedDownloads();
        resumeSuspendedDownloads();
    }

    private void pauseActiveDownloads() {
        // The queue manager is null when onCreate returned early, so only the repository and
        // notifications are touched then.
        if (downloadQueueManager != null) {
            downloadQueueManager.pauseAllDownloads();
        }

        List<Download> activeList = downloadRepository.getAllDownloads();
        for (Download pojo : activeList) {
            downloadNotifier.cancelByKeyFluent(pojo.getServerId());
        }

        // reset runs after the notifications are cancelled, because the loop reads the stored
        // downloads.
        downloadRepository.reset();
    }


    private boolean queueDownloadFile(Download download) {
        boolean success = false;

        long sizeToDownload = download.getDownloadSize();
        // 3 means no error; the only check changes it to 2 when free space is below the estimated
        // size.
        int error = 3;

        // Example: an estimate of 234,600,000 bytes with 200,000,000 free gives reason 2. The
        // record is saved in state 4 with no notification, and the tracking event gets the text
        // "2".
        if (FileUtils.bytesAvailable(downloadDir) < sizeToDownload) {
            error = 2;
        }

        if (error != 3) {
            TimberLogger.debug("queueDownload: error: %s", error);
            download.setFailReason(error);
            success = false;
        } else {
            TimberLogger.debug("queueDownload: no error reason");
            TimberLogger.debug("size: %s", sizeToDownload);
            success = unsafeStartFileDownload(download);
        }

        TimberLogger.debug("queue downloads success: %s", success);

        if (!success) {
            recordDownloadError(download, String.valueOf(download.getFailReason()), null);
            download.setDownloadState(4);
        }

        // The record is saved on both paths, then a cleanup of downloadDir runs.
        downloadRepository.saveOrUpdate(download);

        DownloadCleanup.cleanupDownloads(getApplicationContext(), downloadDir);
        return success;
    }

    private void triggerResumeAll() {
        // The resume-all action goes through the navigator rather than being posted straight to
        // the handler.
        ServiceLocator.getContainer().createNavigator().startDownloadWithAction(ACTION_UPDATE_STATUS_RESUME_ALL);
    }


    private void removeSubscription(Subscription subscription) {
        // May run on a subscriber's thread; Handler send and remove calls are thread-safe, and the
        // null check covers callbacks arriving after onDestroy.
        activeSubscriptions.remove(subscription);
        if (serviceHandler != null) {
            serviceHandler.scheduleIdleCheck();
        }
    }

    private void addSubscription(Subscription subscription) {
        // No idle check here; the action that added the subscription reschedules one when
        // handleMessage ends.
        activeSubscriptions.add(subscription);
    }

    private void removeSyncSubscription(Subscription subscription) {
        // Same as removeSubscription, but for the single sync entry.
        syncSubscriptions.remove(subscription);
        if (serviceHandler != null) {
            serviceHandler.scheduleIdleCheck();
        }
    }

    private void recordDownloadError(Download download, String failReason, Throwable fail) {
        VideoMetadata metadata = download.getMetadata();
        metadata.getId();

        // The tracking manager is called only when the download has a URL.
        if (download.getDownloadUrl() != null) {
            ServiceLocator.getContainer().getTrackingManager().onDownloadError(failReason,
                download,
                fail);
        }
    }

    /* +-------------------------------------------------+
       |       BROADCAST RECEIVERS                       |
       +-------------------------------------------------+ */

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread and only posts messages, so all download changes still
            // happen on the handler thread.
            NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo(context);

            if (netInfo != null && netInfo.isConnected()) {
                TimberLogger.debug("Network connected: %s", netInfo.getTypeName());
                // Metered connections take the mobile-data path, which honours the mobile-data
                // setting; unmetered ones take the Wi-Fi path.
                if (NetworkUtils.isMetered(context)) {
                    TimberLogger.debug("mobile/metered connection");
                    serviceHandler.sendEmptyMessage(ACTION_NETWORK_RECONNECTED);
                } else {
                    TimberLogger.debug("Wifi/non-metered connection");
                    serviceHandler.sendEmptyMessage(ACTION_WIFI_CONNECTED);
                }
            } else {
                TimberLogger.debug("No network available");
                // No active network, or one that is not connected, pauses the whole queue.
                serviceHandler.sendEmptyMessage(ACTION_NETWORK_DISCONNECTED);
            }
        }
    }

    private void restoreDownloads() {
        // flush and clearCompleted run before getCompletedDownloads, so the licence loop sees the
        // cleaned-up store.
        downloadRepository.flush();
        downloadRepository.clearCompleted();

        List<Download> activeDownloads = downloadRepository.getCompletedDownloads();
        for (Download download : activeDownloads) {
            // requestLicence only sends for records whose licence state is 0.
            requestLicence(download);
        }
    }

    private void resumeSuspendedDownloads() {
        TimberLogger.debug("resumeSuspendedDownloads");

        if (!canDownload()) {
            stopAllDownloads();
            return;
        }

        // The list is taken before reload, so queueing works on the records read before the
        // reload.
        List<Download> list = downloadRepository.getExpiredDownloads();

        downloadRepository.reload();
        int l = list.size();

        for (int i = 0; i < l; i++) {
            // Throws IllegalDownloadException for any entry without metadata, which ends the loop
            // early.
            unsafeStartFileDownload(list.get(i));
        }
    }


    private void retryFailedDownloads() {
        if (!canDownload()) {
            stopAllDownloads();
            return;
        }

        // The list is read before cleanup runs on the repository.
        List<Download> videosToRetry = downloadRepository.getFailedDownloads();
        downloadRepository.cleanup();

        int l = videosToRetry.size();

        for (int i = 0; i < l; i++) {
            unsafeStartFileDownload(videosToRetry.get(i));
        }
    }

    private void updateDownloadState(String downloadId, ZonedDateTime expiryDate, int downloadState) {
        Download download = downloadRepository.findById(downloadId);

        // A reply for a record deleted meanwhile is ignored.
        if (download == null) {
            return;
        }

        download.updateDateExpiry(expiryDate);
        download.setServerDownloadState(downloadState);

        // Saves through retryDownload, as markDownloadComplete does, then reschedules the expiry
        // alarm for the new date.
        downloadRepository.retryDownload(download);
        DownloadCleanup downloadCleaner = new DownloadCleanup(this.getApplicationContext());
        downloadCleaner.scheduleExpiryAlarm(download);
    }


    /**
     * @param fg Whether the service should be moved to foreground
     */
    private void setInForeground(boolean fg) {

        // startForeground is called only on a false-to-true change. From S onward it uses the
        // media playback type and catches the refusal thrown when the app may not start a
        // foreground service.
        if (fg && !inForeground) {
            TimberLogger.debug("Setting service to foreground");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    startForeground(IntegerRes.download_service_foreground_id,
                        downloadNotifier.buildDownloadServiceNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } catch (ForegroundServiceStartNotAllowedException e) {
                    TimberLogger.logThrowable(e, "Foreground service start not allowed");
                }
            }
            else {
                startForeground(IntegerRes.download_service_foreground_id,
                    downloadNotifier.buildDownloadServiceNotification());
            }
        }
        else if (!fg && inForeground) {
            TimberLogger.debug("Setting service to background");
            // true also removes the foreground notification.
            stopForeground(true);
        }

        // The flag follows the request even when startForeground threw on S and later. A later
        // setInForeground(true) will not try again until the flag is reset to false, as onCreate and
        // onStartCommand do.
        inForeground = fg;
    }

    private void handleLicenceMessage(Message msg) {
        // The record is re-read because it may have been deleted while the licence request ran.
        String downloadServerId = msg.getData().getString("downloadServerId");
        Download download = downloadRepository.findById(downloadServerId);

        if (download == null) {
            TimberLogger.debug("Download %s removed before license acquisition", downloadServerId);
            return;
        }

        // arg2 selects the payload. For 0 and 3, obj is an error String and the licence is stored
        // with state 3. For 2, obj is a ZonedDateTime and the data holds the keyset id. Any other value
        // is ignored.
        switch (msg.arg2) {
            case 3:
            case 0: {
                String error = (String) msg.obj;
                downloadRepository.uploadProgress(downloadServerId,
                        3,
                        null, null, error);
                break;
            }
            case 2: {
                // The keyset id and the record's new expiry go to uploadProgress with 2 before
                // markDownloadComplete runs.
                byte[] keySetId = msg.getData().getByteArray("drmLicenseKeysetId");
                ZonedDateTime expiry = (ZonedDateTime) msg.obj;
                download.updateDateExpiry(expiry);

                downloadRepository.uploadProgress(download.getServerId(),
                        2,
                        keySetId, download.getDateExpiryTime(),
                        null);

                markDownloadComplete(download);
                break;
            }
        }
    }

    private void sendLicenceRequest(final Download pojo) {
        Message msg = licenceHandler.obtainMessage();
        // 1 is the request code posted with the server id to the licence thread, so licence
        // fetching never blocks this handler.
        msg.what = 1;
        msg.obj = pojo.getServerId();
        licenceHandler.sendMessage(msg);
    }


    /**
     * Holds the bytes fetched so far and the percent complete from one status message;
     * applyProgress derives the total size from both.
     */
    static class DownloadProgress {
        float progress;
        long bytes;

        DownloadProgress(long bytes, float progress) {
            this.bytes = bytes;
            this.progress = progress;
        }
    }

    private void applyProgress(Download download, DownloadProgress progress) {
        if (progress == null) {
            return;
        }

        // Example: 50,000,000 bytes at 25.0 percent gives a total of 200,000,000 bytes.
        float progressVal = progress.progress;

        // At 0 percent the size is left unchanged, which avoids dividing by zero; the progress
        // value is stored either way.
        if (progressVal != 0) {
            long totalBytes = (long) ((progress.bytes * 100.0f) / progressVal);
            download.setDownloadSize(totalBytes);
        }

        download.setProgress(progressVal);
    }
}
