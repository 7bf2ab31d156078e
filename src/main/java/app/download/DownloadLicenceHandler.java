/*
 * Acquires an offline DRM licence for a stored download and reports the outcome to a
 * caller-supplied Handler and as a notification. A message with what 1 carrying a server id
 * reaches handleMessage, which loads the Download and checks its licence state, connectivity,
 * login, owning user and session id before calling acquireLicence. acquireLicence fetches the
 * video key metadata and a DRM session together, builds a media3 session manager from them,
 * downloads a keyset id and stores it on the Download. Results go back through sendSuccessMessage
 * or sendErrorMessage, and hasPendingWork tells the owner whether requests are still queued or
 * held.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.media3.common.DrmInitData;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.seltetor.now.android.pojos.rest.VideoKeyMeta;
import com.seltetor.now.android.repository.common.CountryBlockedException;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceRegisteredToAnotherUserException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.MissingConnectIdException;
import com.seltetor.now.android.repository.common.UserNotEligibileException;
import com.seltetor.now.android.repository.common.WidevineLicenceDeviceLimitReachedException;
import com.seltetor.now.android.repository.common.WidevineLicenceRegionBlockedException;
import com.seltetor.now.android.repository.common.WidevineLicenceUserNotEntitledException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.threeten.bp.ZonedDateTime;

import androidx.media3.common.C;

import playback.DrmLicenseRequest;

import retrofit2.HttpException;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import app.base.StringUtils;
import app.content.Download;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;
import app.playback3.DrmRepository;
import app.res.DrawableIds;
import app.res.StringResources;
import app.video.format.VideoFormatter;

import connectivity.NetworkUtils;

import timber.log.Timber;

/**
 * handleMessage runs on the Looper passed to the constructor; results are posted to
 * callbackHandler, which handles them on its own thread.
 */
public final class DownloadLicenceHandler extends Handler {

    private DrmRepository drmSessionRepository;
    private Context context;
    private AccountService userSession;
    private DownloadRepository downloadRepository;
    private DownloadNotifier notifier;
    private Handler callbackHandler;
    /**
     * Holds the subscriptions of licence requests; hasPendingWork checks whether it still has any.
     */
    private CompositeSubscription subscriptions;

    public DownloadLicenceHandler(Context context, Looper looper, DrmRepository drmSessionRepository, Handler callbackHandler) {
        super(looper);
        this.subscriptions = new CompositeSubscription();
        // Keeps the application context, so this long-lived handler holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.userSession = ServiceLocator.getContainer().getAccountService();
        this.notifier = new DownloadNotifier(this.context);
        this.callbackHandler = callbackHandler;
        this.drmSessionRepository = drmSessionRepository;
        this.downloadRepository = ServiceLocator.getContainer().createEventFilter();
    }

    /**
     * Outcome of one licence attempt, filled inside the try and read in the finally block; error
     * stays null unless a DrmSessionException cause maps to a specific message.
     */
    private static class LicenceResult {
        public volatile String error = null;
        volatile boolean licenceAcquired = false;
    }

    private void acquireLicence(Download download) {
        // Reports the value 1 for this download to the repository before any key or session
        // request starts.
        downloadRepository.uploadProgress(download.getServerId(), 1, null, null, null);

        try {

            // zip waits for both the key metadata and the DRM session; if either source fails,
            // onError receives that failure and onSuccess does not run.
            subscriptions.add(Single.zip(
                    this.downloadRepository.getVideoKeys(download.getMetadata().getManItemIdExt()),
                    drmSessionRepository.fetchDrmSessionForAsset("download"),
                    new Func2<VideoKeyMeta, DrmSessionDto, Pair<VideoKeyMeta, DrmSessionDto>>() {
                        @Override
                        public Pair<VideoKeyMeta, DrmSessionDto> call(VideoKeyMeta videoKeyMeta, DrmSessionDto drmSessionDto) {
                            return new Pair<>(videoKeyMeta, drmSessionDto);
                        }
                    }).subscribe(
                    new SingleSubscriber<Pair<VideoKeyMeta, DrmSessionDto>>() {
                        // Held on the subscriber rather than inside the try, so the finally block
                        // can still read the keyset id.
                        byte[] drmLicenseKeysetId = null;

                        @Override
                        public void onSuccess(Pair<VideoKeyMeta, DrmSessionDto> pair) {
                            DrmSessionDto session = pair.second;
                            VideoKeyMeta videoKeyMeta = pair.first;
                            Timber.d("Getting drm session - pretch info: %s  Acquring license for content: %s", session.toString(), VideoFormatter.formatTitleFromMetadata(download));
                            Timber.d("Thread ID %s Download Title: %s", Thread.currentThread().getId(), VideoFormatter.formatTitleFromMetadata(download));

                            LicenceResult response = new LicenceResult();
                            try {
                                // The PSSH arrives as base64 text; it is decoded into a SchemeData
                                // for C.WIDEVINE_UUID with mime type video/mp4, which is the only
                                // DRM data the licence request is built from.
                                final DrmInitData drmInitData = new DrmInitData(
                                        new DrmInitData.SchemeData(
                                                C.WIDEVINE_UUID,
                                                "video/mp4", Base64.decode(videoKeyMeta.getPssh(), Base64.DEFAULT)));

                                NetworkProvider.INSTANCE.getDeviceInfoService();
                                String deviceId = userSession.getDeviceId();

                                DrmLicenseRequest.DrmSessionProvider sessionProvider = new DrmLicenseRequest.DrmSessionProvider() {
                                    @Override
                                    public DrmSessionDto getDrmSessionDto() {
                                        return session;
                                    }
                                };

                                // The licence URL is built from the same external item id that was
                                // used to look up the video keys.
                                String url = DrmLicenseRequest.buildLicenseUrl(download.getMetadata().getManItemIdExt());
                                DstvPlayerMediaDrmCallback mediaDrmCallback =
                                        new DstvPlayerMediaDrmCallback(
                                                url,
                                                () -> null).setDownload(true);

                                // The framework MediaDrm for C.WIDEVINE_UUID is wrapped in
                                // AppManagedProvider so the manager uses that one instance, and no
                                // extra key request parameters are sent.
                                DefaultDrmSessionManager drmSessionManager =
                                        new DefaultDrmSessionManager
                                                .Builder()
                                                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, new ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(C.WIDEVINE_UUID)))
                                                .setKeyRequestParameters(null)
                                                .build(mediaDrmCallback);

                                // OfflineLicenseHelper.downloadLicense blocks until the licence
                                // request completes and returns the offline keyset id; the Format
                                // carries nothing but the DRM init data.
                                drmLicenseKeysetId = new OfflineLicenseHelper(drmSessionManager, new DrmSessionEventListener.EventDispatcher())
                                        .downloadLicense(new androidx.media3.common.Format.Builder()
                                                .setDrmInitData(drmInitData)
                                                .build());

                                // Success needs a non-null, non-empty keyset id, so an empty array
                                // is treated as a failure.
                                response.licenceAcquired = drmLicenseKeysetId != null && drmLicenseKeysetId.length > 0;

                                Timber.d("Thread ID : %s for download : %s. Licence acquisition success: %s ", Thread.currentThread().getId(), VideoFormatter.formatTitleFromMetadata(download), response.licenceAcquired);
                            } catch (NoSuchAlgorithmException e) {
                                // This catch only logs; error stays null, so the finally block
                                // reports the generic failure text.
                                Timber.e(e, "Error setting up offline licence");
                            } catch (DrmSession.DrmSessionException e) {
                                //More user friendly messages
                                Throwable cause = e.getCause();
                                // Only these three causes get specific text; any other cause
                                // leaves error null, and the generic message is used.
                                if (cause instanceof WidevineLicenceUserNotEntitledException) {
                                    response.error = context.getString(StringResources.exo_error_licence_user_not_entitled);
                                } else if (cause instanceof WidevineLicenceDeviceLimitReachedException) {
                                    response.error = context.getString(StringResources.exo_error_licence_device_limit_reached);
                                } else if (cause instanceof WidevineLicenceRegionBlockedException) {
                                    response.error = context.getString(StringResources.exo_error_licence_blocked_region);
                                }

                                Timber.e(e, "DRM Session exception");
                            } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
                                Timber.e(e, "Error getting device info for licence acquisition");
                            } finally {
                                // finally also runs when an exception not caught above leaves the
                                // try; licenceAcquired is still false then, so the generic error
                                // is sent and notified. On success the keyset id is saved onto the
                                // download before sendSuccessMessage, because the bundle reads the
                                // licence bytes from the download, and then the notification for
                                // this download is cancelled.
                                if (response.licenceAcquired) {
                                    download.setLicenseBytes(drmLicenseKeysetId);
                                    downloadRepository.saveOrUpdate(download);
                                    sendSuccessMessage(download);
                                    notifier.cancelDownload(download);
                                } else {
                                    // Example: a DrmSessionException whose cause is the
                                    // region-blocked exception gives the
                                    // exo_error_licence_blocked_region text, while a
                                    // NoSuchAlgorithmException leaves error null and gives
                                    // licence_acquisition_failed_ac_exception.
                                    String licenseAcAcquiredErrorMessage = response.error != null ? response.error : context.getString(StringResources.licence_acquisition_failed_ac_exception);
                                    sendErrorMessage(download, licenseAcAcquiredErrorMessage);
                                    notifier.showLicenseError(licenseAcAcquiredErrorMessage, download);
                                }
                            }
                            subscriptions.remove(this);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Starts from the generic failure text and replaces it only when the
                            // error matches one of the types below; the first matching branch
                            // wins.
                            String errorMessage = context.getString(StringResources.licence_acquisition_failed_ac_exception);
                            if (error instanceof CountryBlockedException) {
                                errorMessage = context.getString(StringResources.geo_blocked);
                            } else if (error instanceof DeviceRegistrationLimitReachedException) {
                                // The device-limit and no-internet texts come from the settings
                                // store rather than from string resources.
                                errorMessage = NetworkProvider.INSTANCE.getSettingsStore().getDeviceLimitMessage();
                            } else if (error instanceof DeviceDeregistrationLimitReachedException) {
                                errorMessage = context.getString(StringResources.device_deregistration_limit_reached);
                            } else if (error instanceof MissingConnectIdException
                                    || error instanceof UserNotEligibileException) {
                                errorMessage = context.getString(StringResources.must_be_subscriber);
                            } else if (error instanceof DeviceRegisteredToAnotherUserException) {
                                errorMessage = context.getString(StringResources.device_access_registered_to_another_user);
                            } else if (error instanceof CredentialsInvalidException || error instanceof ConnectNotLoggedInException) {
                                errorMessage = context.getString(StringResources.downloads_need_to_login);
                                // Only the login-failure case also logs an event through the
                                // account service, in addition to the callback message and the
                                // notification.
                                userSession.logEvent(654252, errorMessage, DrawableIds.ic_action_download);
                            } else if (error instanceof HttpException) {
                                // For HTTP failures the status message from the response is shown
                                // as it is.
                                errorMessage = ((HttpException) error).message();
                            } else if (error instanceof IOException) {
                                errorMessage = NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage();
                            }

                            Timber.e(error, "%s", VideoFormatter.formatTitleFromMetadata(download));

                            sendErrorMessage(download, errorMessage);
                            notifier.showLicenseError(errorMessage, download);
                            subscriptions.remove(this);
                        }
                    }));
        } catch (Exception e) {
            Timber.e(e, "Exception: %s", VideoFormatter.formatTitleFromMetadata(download));
            String licenseAcAcquiredErrorMessage = context.getString(StringResources.licence_acquisition_failed_ac_exception);
            sendErrorMessage(download, licenseAcAcquiredErrorMessage);
            notifier.showLicenseError(licenseAcAcquiredErrorMessage, download);
        }
    }

    /**
     * Both result messages carry the server id and the download's current licence bytes; on the
     * error path these are whatever the download already holds, which can be null.
     */
    private Bundle createDownloadBundle(Download download) {
        Bundle bundle = new Bundle();
        bundle.putString("downloadServerId", download.getServerId());
        bundle.putByteArray("drmLicenseKeysetId", download.getLicenseBytes());
        return bundle;
    }

    private void sendErrorMessage(Download download, String errorMsg) {
        // what 20 is shared by success and error messages; arg2 tells them apart (3 here, 2 in
        // sendSuccessMessage), and obj holds the error text.
        final int what = 20;
        final int progressArg = 3;

        // obtainMessage on callbackHandler makes that handler the target, so sendMessage delivers
        // the result on the callback handler's thread.
        Message message = callbackHandler.obtainMessage(what);
        message.arg2 = progressArg;
        message.obj = errorMsg;
        message.setData(createDownloadBundle(download));
        callbackHandler.sendMessage(message);
    }

    private void sendSuccessMessage(Download download) {
        // Expiry counts from the moment of success: a complete expiry of 48 hours gives now plus
        // 48 hours, sent as a ZonedDateTime in obj.
        ZonedDateTime expiryDate = ZonedDateTime.now().plus(download.getCompleteExpiry());

        final int what = 20;
        final int progressArg = 2;

        Message message = callbackHandler.obtainMessage(what);
        message.setData(createDownloadBundle(download));
        message.arg2 = progressArg;

        message.obj = expiryDate;
        callbackHandler.sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled, with obj holding the download server id; other codes fall
        // through and are ignored.
        switch (msg.what) {
            case 1:
                String downloadServerId = (String) msg.obj;
                Download download = downloadRepository.findById(downloadServerId);

                // A missing download ends silently, with no message to the callback handler.
                if (download == null) {
                    Timber.d("Download doesn't exist in local db, aborting licence prefetch for download : %s ", downloadServerId);
                    return;
                }

                //don't retry acquiring.
                if (download.getLicenseState() == 3) {
                    Timber.d("Licence in error state, not retrying.");
                    return;
                }

                // The checks run in order and each failure returns early, so acquireLicence starts
                // only after connectivity, login, user match and session id all pass.
                if (!NetworkUtils.isConnected(context)) {
                    Timber.d("Network not connected, not prefetching license");
                    String noNetworkErrorMessage = NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage();
                    sendErrorMessage(download, noNetworkErrorMessage);
                    notifier.showLicenseError(noNetworkErrorMessage, download);
                    return;
                }

                //must be logged in for download to work
                if (!userSession.isLoggedIn()) {
                    // A logged-out user gets a callback error and a logged event but no
                    // notification.
                    Timber.d("User not logged in, cannot acquire license.");
                    String needToBeLoggedIn = context.getString(StringResources.download_error_login);
                    sendErrorMessage(download, needToBeLoggedIn);
                    userSession.logEvent(1, needToBeLoggedIn, DrawableIds.ic_action_error);
                    return;
                }


                // A download owned by another user name gets only the callback error, with no
                // notification or event; TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(download.getUserIdValue(), userSession.getUserName())) {
                    Timber.d("Different user logged in, cannot acquire license.");
                    String differentUserLoggedIn = context.getString(StringResources.download_error_login);
                    sendErrorMessage(download, differentUserLoggedIn);
                    return;
                }

                String sessionId = null;
                try {
                    // blockingGet blocks this handler's thread; any exception it throws leaves
                    // sessionId null, which is then handled like an empty session id.
                    sessionId = (String) userSession.getSessionId().blockingGet();
                } catch (Exception ignored) {
                }

                if (StringUtils.isEmpty(sessionId)) {
                    Timber.d("No Connect authToken... Please reauthenticate");
                    String downloadNeedsToLogin = context.getString(StringResources.download_error_login);
                    sendErrorMessage(download, downloadNeedsToLogin);
                    userSession.logEvent(1, downloadNeedsToLogin, DrawableIds.ic_action_error);
                    return;
                }

                acquireLicence(download);
                break;
        }
    }

    /**
     * Work counts as pending while the composite still holds subscriptions or while a what-1
     * request is queued and not yet handled.
     */
    public boolean hasPendingWork() {
        if (subscriptions.hasSubscriptions()) {
            Timber.d("has active subscriptions");
            return true;
        }
        if (hasMessages(1)) {
            Timber.d("has active messages");
            return true;
        }
        return false;
    }
}
