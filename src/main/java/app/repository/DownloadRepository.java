/*
 * Implements the playback-side download repository over three channels: local reads and writes
 * delegated to downloadStore, numeric action codes sent to actionHandler, and REST calls through
 * restService. Each restService call runs in a deferred chain that first resolves the current
 * session id from session, an RxJava 2 Single bridged to RxJava 1, on the io scheduler. That chain
 * retries through HttpRetryFunction, so each retry re-reads the session id and auth token.
 * createDownload joins the channels: once the server creates a download, it builds video metadata
 * and dispatches action 1 with the response and the chosen bitrate keys.
 */
package app.repository;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.download.DownloadStarter;
import app.content.Download;
import app.device3.NavMenuStore;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.DrmRepository;
import analytics.player.TrackingSection;
import cyroro.AppConfig;
import playback.StreamKeyMapper;
import retry.HttpRetryFunction;
import interop.RxInterop;
import logging.TimberLogger;

import com.seltetor.now.android.model.DownloadLimitStatus;
import com.seltetor.now.android.model.UserDownload;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.VideoKeyMeta;
import com.seltetor.now.android.presentation.downloads.DownloadBitrateSelection;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;
import com.seltetor.now.android.repository.remote.DownloadManagerRestService;
import com.seltetor.now.android.repository.remote.VideoKeyMetaService;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadItemResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncRequestItemDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadUserInfoResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.SimpleDownloadResponseDto;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.realm.RealmResults;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import status.DownloadStatus;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fully qualified interface name is required because this class has the same simple name as
 * the interface it implements.
 */
public class DownloadRepository implements app.playback3.DownloadRepository {

    /**
     * Receives the numeric action codes from the four dispatch helpers below; what each code
     * starts is decided by the handler, not in this class.
     */
    private DownloadStarter actionHandler;
    private DeviceInfoServiceApi deviceInfo;
    private VideoKeyMetaService keyMetaService;
    private String deviceId;
    private NavMenuStore userPrefs;
    /**
     * Package-visible; supplies the access token, user name, login state, session id and device
     * id, and is handed to every HttpRetryFunction.
     */
    AccountService session;
    private Context context;
    final DownloadManagerRestService restService;
    private final DrmRepository drmSessionService;
    /**
     * Local download store; nearly every non-network method here is a one-line delegation to it,
     * and the store method called in the body, not the interface method's name, decides which
     * records are read or changed.
     */
    private downloads2.DownloadRepository downloadStore;

    /**
     * All collaborators come from the ServiceLocator container or the NetworkProvider singleton,
     * so both must be ready before this constructor runs.
     */
    public DownloadRepository() {
        final ServiceContainer container = ServiceLocator.getContainer();
        session = container.getAnalyticsClient();
        this.restService = container.getDownloadManagerRestService();
        this.deviceInfo = NetworkProvider.INSTANCE.getDeviceInfoService();
        this.drmSessionService = container.getSessionManager();
        this.actionHandler = container.createNavigator();
        this.downloadStore = container.createAdsHelper();
        this.context = container.getContext();
        this.keyMetaService = container.getVideoKeyMetaService();
        // A failed device-id lookup is only logged; deviceId then stays null for the object's
        // lifetime, so create and sync requests carry it as null and OtherDeviceFilter keeps every
        // server item.
        try {
            deviceId = session.getDeviceId();
        } catch (NoSuchAlgorithmException | DeviceInfoServiceApi.DrmDeviceIdException e) {
            TimberLogger.i(e, "error retrieving device id");
        }
        // userPrefs supplies the endpoint strings for the list, sync and user-info requests.
        this.userPrefs = NetworkProvider.INSTANCE.getAppDatabase();
    }

    /**
     * The four dispatch helpers log and forward to the matching actionHandler entry point; they
     * differ only in what data travels with the action code.
     */
    private void dispatchAction(final int action) {
        TimberLogger.d("Performing action: %s", action);
        actionHandler.startDownloadWithAction(action);
    }

    private void dispatchActionOn(final int action, final String downloadId) {
        TimberLogger.d("Performing action: %s on download: %s", action, downloadId);
        actionHandler.startDownloadWithDownloadId(action, downloadId);
    }

    private void dispatchSessionAction(final int action, final String userId) {
        TimberLogger.d("Performing action: %s", action);
        actionHandler.startDownloadWithUserId(action, userId);
    }

    /**
     * Called only from notifyDownloadCreated; passes the server response, metadata, selected
     * representation keys, session id and user id to the handler along with the action code.
     */
    private void dispatchCreateAction(final int action,
                                      CreateDownloadResponseDto response,
                                      VideoMetadata metadata,
                                      final ArrayList<DownloadRepresentationKey> keyList,
                                      final String sessionId,
                                      final String userId
    ) {
        TimberLogger.d("Performing action: %s on download: %s", action, response.getDownloadId());
        actionHandler.startDownloadWithMetadata(action, response, metadata, keyList, sessionId, userId);
    }


    @Override
    public io.reactivex.Single<DownloadStatus> observeDownloadStatus(String serverId) {
        // Unlike the other async methods, this returns an RxJava 2 Single; the status lookup runs
        // on the RxJava 2 io scheduler and any Throwable from it is delivered through onError.
        return io.reactivex.Single.create(new SingleOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(SingleEmitter<DownloadStatus> e) throws Exception {
                try {
                    e.onSuccess(StreamKeyMapper.getDownloadStatus(context, serverId));
                } catch (Throwable x) {
                    e.onError(x);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void uploadProgress(String downloadId, int state, byte[] encryptedLicense, ZonedDateTime expiryDate, String usageBlock) {
        // Stores the download's state together with its encrypted license, expiry date and usage
        // block in one updateDownloadLicense call.
        this.downloadStore.updateDownloadLicense(downloadId, state, encryptedLicense, expiryDate, usageBlock);
    }

    @Override
    public void delete(String downloadId) {
        this.downloadStore.removeDownload(downloadId);
    }

    @Override
    public void updateBitrate(String downloadId, int desiredQuality) {
        // desiredQuality is passed as the state argument of updateDownloadState.
        this.downloadStore.updateDownloadState(downloadId, desiredQuality);
    }

    @Override
    public void clearFailed() {
        // The login action is re-dispatched only when a user is logged in with a non-empty name;
        // logged in with an empty or null username, nothing happens.
        boolean loggedIn = session.isLoggedIn();
        String username = session.getUserName();
        if (loggedIn && !TextUtils.isEmpty(username)) {
            onUserLogin(username);
        }
    }

    @Override
    public File getDownloadDirectory() {
        // Attempt external storage first, then fallback to internal storage
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // internal files directory is tried next.
        if (downloadDir != null) {
            return downloadDir;
        }

        downloadDir = context.getFilesDir();
        if (downloadDir == null) {
            TimberLogger.warn("Cannot find internal or external storage. Aborting");
            // Callers receive null here; getVideoMetadata passes this result straight to
            // StreamKeyMapper.getDownloadLocation.
            return null;
        }

        return downloadDir;
    }

    @Override
    public void updateProgress(String downloadId, int stateMask, int downloadedChunks) {
        this.downloadStore.updateDownloadProgress(downloadId, stateMask, downloadedChunks);
    }

    @Override
    public List<Download> getAllDownloads() {
        return this.downloadStore.getActiveDownloads();
    }

    @Override
    public void clearAll() {
        this.downloadStore.resetPendingLicenses();
    }

    /**
     * Returns Realm results from the store; as with any RealmResults, they stay tied to the Realm
     * instance and thread that produced them.
     */
    @Override
    public RealmResults<Download> queryDownloads(String userId, String servId) {
        return this.downloadStore.findDownloads(userId, servId);
    }

    @Override
    public Download findDownload(String userId, String servId) {
        return this.downloadStore.getDownloadByUserAndVideo(userId, servId);
    }

    @Override
    public Download findById(String downloadId) {
        return this.downloadStore.getDownload(downloadId);
    }

    @Override
    public VideoMetadata getVideoMetadata(Download download) {
        // Rebuilds playback metadata from the stored copy: the video URL is derived from the
        // stored download URL, the playback id is the local file path under the download
        // directory, the item is flagged as downloaded and the license bytes are set as image
        // bytes.
        File downloadsFolder = getDownloadDirectory();

        VideoMetadata metadata = new VideoMetadata.Builder(download.getMetadata())
                .setVideoUrl(StreamKeyMapper.toVideoUrl(download.getDownloadUrl()))
                .setPlaybackId(StreamKeyMapper.getDownloadLocation(download, downloadsFolder).getPath())
                .setDownloaded(true)
                .setImageBytes(download.getLicenseBytes())
                .build();

        // Every metadata request also dispatches action 16 for this download through markAsSeen,
        // so calling this method always has a side effect on the action handler.
        markAsSeen(download);
        return metadata;
    }

    @Override
    public List<Download> getDownloadsByCategory(String category, boolean value) {
        return this.downloadStore.getUserDownloads(category, value);
    }

    @Override
    public void cleanup() {
        this.downloadStore.resetInProgressDownloads();
    }

    @Override
    public void resumeDownload(Download download) {
        // Single-download actions send only the server id with a code: resumeDownload uses 3,
        // queueDownload 11, cancelDownload 4, startDownload 5, stopDownload 2 and markAsSeen 16.
        dispatchActionOn(3, download.getServerId());
    }

    @Override
    public void flush() {
        this.downloadStore.resetLicenseStates();
    }

    @Override
    public void saveDownload(Download download) {
        this.downloadStore.updateDownloadFull(download);
    }

    @Override
    public long getTotalSize() {
        return this.downloadStore.countActiveDownloads();
    }

    @Override
    public void queueDownload(Download download) {
        dispatchActionOn(11, download.getServerId());
    }

    @Override
    public void reset() {
        this.downloadStore.markPendingDownloads();
    }

    @Override
    public void cancelDownload(Download download) {
        dispatchActionOn(4, download.getServerId());
    }

    @Override
    public Download saveOrUpdate(Download download) {
        return this.downloadStore.saveDownload(download);
    }

    @Override
    public void reload() {
        this.downloadStore.resetCompletedDownloads();
    }

    @Override
    public List<Download> getAll() {
        return this.downloadStore.getAllDownloads();
    }

    @Override
    public void close() {
        // Sends action code 14 with no download id or user id attached.
        dispatchAction(14);
    }

    @Override
    public List<Download> getCompletedDownloads() {
        return this.downloadStore.getLicensePendingDownloads();
    }

    /**
     * Counts stored downloads through downloadStore.countAllDownloads. getDownloadLimitStatus reports this as
     * the local figure.
     */
    public long countAllDownloads() {
        return this.downloadStore.countAllDownloads();
    }

    public void markAsSeen(Download download) {
        dispatchActionOn(16, download.getServerId());
    }

    public void notifyDownloadCreated(
            CreateDownloadResponseDto downloadResponse,
            VideoMetadata metadata,
            String sessionId,
            String userId,
            DownloadBitrateSelection bitrateSelection
    ) {
        // bitrateSelection must be non-null, since getSelectedKeys is called on it; only its
        // selected keys are forwarded.
        dispatchCreateAction(1,
                downloadResponse,
                metadata,
                bitrateSelection.getSelectedKeys(),
                sessionId,
                userId
        );
    }


    @Override
    public void clearCompleted() {
        this.downloadStore.close();
    }

    @Override
    public List<Download> getExpiredDownloads() {
        return this.downloadStore.getCompletedDownloads();
    }

    @Override
    public List<Download> getFailedDownloads() {
        return this.downloadStore.getInProgressDownloads();
    }

    @Override
    public List<Download> getPendingDownloads() {
        return this.downloadStore.getQueuedDownloads();
    }

    @Override
    public long countDownloads(String category, boolean inclusive) {
        // Returns the number reported by the store's removeUserDownloads call for this category
        // and flag.
        return this.downloadStore.removeUserDownloads(category, inclusive);
    }

    @Override
    public void startDownload(Download download) {
        dispatchActionOn(5, download.getServerId());
    }

    @Override
    public Single<Boolean> checkDrmLicense(final String downloadId) {
        // The store count also signals errors: a positive count emits true, zero emits false, and
        // a negative value such as -1 fails with a RuntimeException. No scheduler is set, so the
        // query runs on the subscribing thread.
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(SingleSubscriber<? super Boolean> singleSubscriber) {
                long exists = downloadStore.countUserDownloads(downloadId);
                if (exists > 0) {
                    singleSubscriber.onSuccess(true);
                } else if (exists == 0) {
                    singleSubscriber.onSuccess(false);
                } else {
                    singleSubscriber.onError(new RuntimeException("Failed to read database"));
                }
            }
        });
    }

    @Override
    public void stopDownload(Download download) {
        dispatchActionOn(2, download.getServerId());
    }

    @Override
    public void pauseAll() {
        this.downloadStore.requeueQueuedDownloads();
    }

    @Override
    public void stopAll() {
        this.downloadStore.open();
    }

    @Override
    public void resumeAll() {
        this.downloadStore.pauseActiveDownloads();
    }

    @Override
    public void retryDownload(Download download) {
        // Only the store's metadata update runs here; no action code is dispatched.
        this.downloadStore.updateDownloadMetadata(download);
    }

    public void onUserLogin(String username) {
        // Action 19 is the only code sent with a user id; clearFailed also reaches the handler
        // through this method.
        dispatchSessionAction(19, username);
    }

    @Override
    public Single<CreateDownloadResponseDto> createDownload(final VideoItem videoItem, final ProgramItem programItem,
                                                            final DownloadBitrateSelection bitrateSelection) {
        // Token and user name are read once, when createDownload is called, so retries reuse them;
        // they reach notifyDownloadCreated as its sessionId and userId arguments.
        final String token = session.getAccessToken();
        final String userName = session.getUserName();
        // defer makes each retry rerun the whole chain: a new DRM session fetch for asset
        // "download", a new session id lookup and a new request body.
        return Single.defer(new Callable<Single<CreateDownloadResponseDto>>() {
            @Override
            public Single<CreateDownloadResponseDto> call() throws Exception {
                // The DRM session fetch must succeed before the session id is requested; if it
                // fails, the error goes straight to retryWhen.
                return drmSessionService.fetchDrmSessionForAsset("download").flatMap(new Func1<DrmSessionDto, Single<? extends CreateDownloadResponseDto>>() {
                    @Override
                    public Single<? extends CreateDownloadResponseDto> call(DrmSessionDto drmSessionDto) {
                        return RxInterop.toV1Single(session.getSessionId()).
                                subscribeOn(Schedulers.io()).
                                flatMap(new Func1<String, Single<? extends CreateDownloadResponseDto>>() {
                                    @Override
                                    public Single<? extends CreateDownloadResponseDto> call(String sessionid) {
                                        // Exceptions from the device-info or config lookups become
                                        // Single.error, so HttpRetryFunction sees them instead of
                                        // their being thrown out of flatMap.
                                        try {
                                            final String model = deviceInfo.getModel();
                                            AppConfig config = ServiceLocator.getHelper();
                                            // The request pairs the video's gen-ref id and id with
                                            // this device's id, model and OS version and the
                                            // config's tertiary client id.
                                            CreateDownloadRequestDto dto = new CreateDownloadRequestDto(videoItem.getGenRefId(),
                                                    videoItem.getId(),
                                                    deviceId,
                                                    model,
                                                    NetworkProvider.INSTANCE.getDeviceInfoService().getOsVersion(),
                                                    config.getTertiaryClientId());
                                            return restService.createDownload(sessionid, dto, getAuthToken());
                                        } catch (Exception e) {
                                            return Single.error(e);
                                        }
                                    }
                                });
                    }
                });
            }
        }).retryWhen(new HttpRetryFunction(session)).observeOn(Schedulers.computation())
                .flatMap(new Func1<CreateDownloadResponseDto, Single<? extends CreateDownloadResponseDto>>() {
                    // Metadata creation and the create-action dispatch run on the computation
                    // scheduler once the server answers; the response itself is then emitted
                    // unchanged.
                    @Override
                    public Single<? extends CreateDownloadResponseDto> call(CreateDownloadResponseDto response) {
                        final VideoMetadata metadata = ServiceLocator.getContainer().getSettingsStore().createForVideo(videoItem, programItem, TrackingSection.DOWNLOADS);
                        notifyDownloadCreated(response, metadata, token, userName, bitrateSelection);
                        return Single.just(response);
                    }
                });
    }

    @Override
    public Single<SimpleDownloadResponseDto> updateDownload(final Download download) {
        // The server id is captured when updateDownload is called, so each retry targets the same
        // id.
        final String serverId = download.getServerId();
        return Single.defer(new Callable<Single<SimpleDownloadResponseDto>>() {
            @Override
            public Single<SimpleDownloadResponseDto> call() throws Exception {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<? extends SimpleDownloadResponseDto>>() {
                            @Override
                            public Single<? extends SimpleDownloadResponseDto> call(String sessionId) {
                                // Sends the captured server id to restService.deleteDownload and
                                // returns that response.
                                return restService.deleteDownload(sessionId, serverId, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session)).observeOn(Schedulers.computation());
    }

    @Override
    public Single<DownloadPlayedResponseDto> markPlayed(final String downloadId, final ZonedDateTime datePlayed) {
        // Unlike most calls here, no observeOn follows, so subscribers get the response on
        // whichever thread the REST Single emits on.
        return Single.defer(new Callable<Single<DownloadPlayedResponseDto>>() {
            @Override
            public Single<DownloadPlayedResponseDto> call() throws Exception {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<? extends DownloadPlayedResponseDto>>() {
                            @Override
                            public Single<? extends DownloadPlayedResponseDto> call(String sessionId) {
                                // datePlayed is fixed by the caller, so each attempt sends the
                                // same timestamp.
                                final DownloadPlayedRequestDto dto = new DownloadPlayedRequestDto(datePlayed);
                                return restService.markDownloadAsPlayed(sessionId, downloadId, dto, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session));
    }

    @Override
    public Single<DownloadSyncResponseDto> syncDownloads(final List<Download> downloadList) {
        return Single.defer(new Callable<Single<DownloadSyncResponseDto>>() {
            @Override
            public Single<DownloadSyncResponseDto> call() {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<? extends DownloadSyncResponseDto>>() {
                            @Override
                            public Single<? extends DownloadSyncResponseDto> call(String sessionId) {
                                // One sync item per local download, in list order, each with its
                                // progress narrowed by an int cast; an empty list sends an empty
                                // item list.
                                final List<DownloadSyncRequestItemDto> downloadSyncRequestItems = new ArrayList<>();
                                for (Download download : downloadList) {
                                    DownloadSyncRequestItemDto item = new DownloadSyncRequestItemDto(deviceId,
                                            download.getServerId(),
                                            download.getServerState(),
                                            (int) download.getProgress(),
                                            download.getDateExpiryTime());

                                    downloadSyncRequestItems.add(item);
                                }
                                // The device id is appended as a ";deviceId=" segment, e.g. the
                                // sync value followed by ";deviceId=abc"; a null deviceId is
                                // appended as the text "null".
                                String syncUrl = userPrefs.getDownloadsSync() + ";deviceId=" + deviceId;
                                return restService.syncDownloads(syncUrl, sessionId, downloadSyncRequestItems, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session)).observeOn(Schedulers.computation());
    }


    @Override
    public Single<List<UserDownload>> getUserDownloads() {
        // Fetch the full list with retries, move to the computation scheduler, drop this device's
        // entries, then map the rest to UserDownload.
        return Single.defer(new Callable<Single<List<DownloadItemResponseDto>>>() {
            @Override
            public Single<List<DownloadItemResponseDto>> call() {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<List<DownloadItemResponseDto>>>() {
                            @Override
                            public Single<List<DownloadItemResponseDto>> call(String sessionId) {
                                TimberLogger.d("call() called with: sessionId = [%s]", sessionId);
                                // The server list may contain items from any device;
                                // OtherDeviceFilter narrows it afterwards.
                                return restService.retrieveAllDownloads(userPrefs.getDownloads(), sessionId, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session))
                .observeOn(Schedulers.computation())
                .flatMap(new OtherDeviceFilter(deviceId))
                .flatMap(new UserDownloadMapper());
    }

    /**
     * Converts each DTO with DownloadMapper and gathers the results back into one list; an empty
     * server list yields an empty list, because toList emits on completion even when no items
     * arrive.
     */
    private class UserDownloadMapper implements Func1<List<DownloadItemResponseDto>, Single<List<UserDownload>>> {

        @Override
        public Single<List<UserDownload>> call(List<DownloadItemResponseDto> dtoList) {
            return Observable.from(dtoList)
                    .flatMap(new Func1<DownloadItemResponseDto, Observable<UserDownload>>() {
                        @Override
                        public Observable<UserDownload> call(DownloadItemResponseDto dto) {
                            UserDownload downloadUserInfo = DownloadMapper.toUserDownload(dto);
                            return Observable.just(downloadUserInfo);
                        }
                    })
                    .toList()
                    .toSingle();
        }
    }

    /**
     * Keeps items whose device id differs from the current one. Example: with current id "A" and
     * items from "A", "B" and null, it keeps "B" and null; with a null current id, every item is
     * kept.
     */
    private class OtherDeviceFilter implements Func1<List<DownloadItemResponseDto>, Single<List<DownloadItemResponseDto>>> {
        String currentDeviceId;

        OtherDeviceFilter(String currentDeviceId) {
            this.currentDeviceId = currentDeviceId;
        }

        @Override
        public Single<List<DownloadItemResponseDto>> call(List<DownloadItemResponseDto> models) {
            return Observable.from(models)
                    .filter(new Func1<DownloadItemResponseDto, Boolean>() {
                        @Override
                        public Boolean call(DownloadItemResponseDto model) {
                            return currentDeviceId == null || !(currentDeviceId.equals(model.getDeviceId()));
                        }
                    })
                    .toList()
                    .toSingle();
        }

    }

    /**
     * Combines the server's active and maximum counts with the local total from countAllDownloads and
     * this device's model. The local count is read on the computation scheduler, after the
     * response arrives.
     */
    @Override
    public Single<DownloadLimitStatus> getDownloadLimitStatus() {
        return Single.defer(new Callable<Single<DownloadUserInfoResponseDto>>() {
            @Override
            public Single<DownloadUserInfoResponseDto> call() {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<DownloadUserInfoResponseDto>>() {
                            @Override
                            public Single<DownloadUserInfoResponseDto> call(String sessionId) {
                                TimberLogger.d("call() called with: sessionId = [%s]", sessionId);
                                // The user-info endpoint comes from userPrefs.getDownloadInfo, and
                                // it uses the same session id and auth token as the other calls.
                                return restService.retrieveUserInfo(userPrefs.getDownloadInfo(), sessionId, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session))
                .observeOn(Schedulers.computation())
                .map(new Func1<DownloadUserInfoResponseDto, DownloadLimitStatus>() {
                    @Override
                    public DownloadLimitStatus call(DownloadUserInfoResponseDto downloadResponseDto) {
                        // Argument order is server active count, server maximum, local stored
                        // count, then device model; e.g. server 3 of 5 with 4 stored locally gives
                        // (3, 5, 4, model).
                        return new DownloadLimitStatus(downloadResponseDto.getActiveDownloadCount(),
                                downloadResponseDto.getMaximumAllowedActiveDownloadCount(),
                                countAllDownloads(),
                                deviceInfo.getModel());
                    }
                });
    }

    @Override
    public Single<VideoKeyMeta> getVideoKeys(final String downloadId) {
        // Func0 with defer rebuilds the session lookup and key request on each retry.
        return Single.defer(new Func0<Single<VideoKeyMeta>>() {
            @Override
            public Single<VideoKeyMeta> call() {
                // Only downloadId reaches getDrmMeta, but the session id lookup must succeed
                // first; subscribeOn(io) applies to the key request alone, and no observeOn moves
                // results to the computation scheduler.
                return RxInterop.toV1Single(session.getSessionId()).flatMap(new Func1<String, Single<? extends VideoKeyMeta>>() {
                    @Override
                    public Single<? extends VideoKeyMeta> call(String s) {
                        return keyMetaService.getDrmMeta(downloadId).subscribeOn(Schedulers.io());
                    }
                });
            }
        }).retryWhen(new HttpRetryFunction(session));
    }

    @Override
    public Single<DownloadCompleteResponseDto> markComplete(final String downloadId) {
        return Single.defer(new Callable<Single<DownloadCompleteResponseDto>>() {
            @Override
            public Single<DownloadCompleteResponseDto> call() throws Exception {
                return RxInterop.toV1Single(session.getSessionId()).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<String, Single<? extends DownloadCompleteResponseDto>>() {
                            @Override
                            public Single<? extends DownloadCompleteResponseDto> call(String sessionId) {
                                // The DTO is built inside flatMap, so every retry builds a new one
                                // from a fresh ZonedDateTime.now() call.
                                final DownloadCompleteRequestDto dto = new DownloadCompleteRequestDto(ZonedDateTime.now());
                                return restService.markDownloadAsCompleted(sessionId, downloadId, dto, getAuthToken());
                            }
                        });
            }
        }).retryWhen(new HttpRetryFunction(session)).observeOn(Schedulers.computation());
    }

    /**
     * The settings store's profile id is passed as the auth token argument of every restService
     * call; it is read at call time, so each retry picks up the current value.
     */
    final String getAuthToken() {
        return NetworkProvider.INSTANCE.getSettingsStore().getProfileId();
    }
}
