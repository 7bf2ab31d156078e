/*
 * Implements the playback DRM repository: it gets DRM sessions and licences from the backend,
 * caches them per access token in DrmSessionStore, and manages the user's registered devices and
 * extra account details. Each network operation is wrapped in Single.defer, so the session id and
 * cache lookup are redone on every subscription, and in retryWhen with an HttpRetryFunction built
 * from the account service. Licence requests build a device description in populateRequest, then
 * go through requestIrdetoSession or requestSdIrdetoSession. Those check the store before calling
 * the authorisation endpoint and store only sessions that pass validation, while 403 error bodies
 * become typed device-management exceptions.
 */
package app.repository;

import android.os.Build;
import android.text.TextUtils;

import app.base.AppConstants;
import app.base.ErrorReport;
import app.drm.storage.DrmSessionStore;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import settings.SettingsRepository;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.pojos.AdditionalUserInfoModel;
import com.seltetor.now.android.repository.common.DeviceDeregistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DeviceNoLeanBackOutSideHomeException;
import com.seltetor.now.android.repository.common.DeviceProximityModeAlreadyInUseException;
import com.seltetor.now.android.repository.common.DeviceRegistrationLimitReachedException;
import com.seltetor.now.android.repository.common.DrmInitialisationException;
import com.seltetor.now.android.repository.common.VodAuthorisationException;
import com.seltetor.now.android.repository.remote.UserRestService;
import com.seltetor.now.android.repository.remote.json.DeviceListResponseDto;
import com.seltetor.now.android.repository.remote.json.DeviceRegistrationDto;
import com.seltetor.now.android.repository.remote.json.IrdetoErrorResponseDto;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.urbanairship.UAirship;

import cyroro.AppConfig;
import interop.RxInterop;
import retry.HttpRetryFunction;

import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.threeten.bp.LocalDateTime;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Scheduler;
import rx.Single;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;
import token.AccessTokenProvider;

public class DrmRepository implements app.playback3.DrmRepository {
    /**
     * Supplies the session id, access token and hashed device id, and is handed to every
     * HttpRetryFunction this class creates.
     */
    AccountService sessionProvider;
    UserRestService restService;
    DeviceInfoServiceApi deviceInfo;
    /**
     * Cache keyed by access token, with separate slots used here for general, streaming, SD
     * streaming and download sessions.
     */
    final DrmSessionStore drmStore;
    /**
     * Session-id lookups and their requests run on ioScheduler; the device-list mapping is moved
     * to computationScheduler.
     */
    private Scheduler computationScheduler;
    private Scheduler ioScheduler;
    /**
     * Last hashed device id, written by both getDeviceId and CurrentDeviceMarker, so whichever ran
     * last decides its value.
     */
    private String deviceId;
    /**
     * Preference store for the DRM-enabled and legacy-deregistered flags, user package, country
     * and cloud DVR setting.
     */
    SettingsRepository userPrefs;

    public DrmRepository(UserRestService restService, AccountService sessionProvider,
        DeviceInfoServiceApi deviceInfo, DrmSessionStore drmSessionStore,
        SettingsRepository userPrefs) {
        this.restService = restService;
        this.sessionProvider = sessionProvider;
        this.deviceInfo = deviceInfo;
        this.drmStore = drmSessionStore;
        // Schedulers are fixed to the Rx io and computation pools here, not passed in.
        this.ioScheduler = Schedulers.io();
        this.computationScheduler = Schedulers.computation();
        this.userPrefs = userPrefs;
    }

    @Override
    public Single<DrmSessionDto> requestDrmSession(boolean forceRequest) {
        // Deferring makes each subscription, including each retry, build a fresh SessionCallable
        // chain: new session id, deregistration check, then store lookup or VOD authorisation.
        return Single.defer(new SessionCallable(this, forceRequest))
            .retryWhen(new HttpRetryFunction(
                sessionProvider
            ));
    }

    @Override
    public Single<DrmSessionDto> fetchLicense(String sessionType, Boolean forceRequest) {
        DrmSessionDto.IrdetoControlRequestDto requestDto = new DrmSessionDto.IrdetoControlRequestDto();
        // The request body is built once, outside defer, so every retry resends the same device
        // fields; only the session-id fetch, store lookup and call repeat. forSD false keeps the
        // HDCP levels.
        populateRequest(requestDto, sessionType, false);

        return Single.defer(() -> requestIrdetoSession(sessionType, forceRequest,
            requestDto))
            .retryWhen(new HttpRetryFunction(
                sessionProvider));
    }

    @Override
    public Single<DrmSessionDto> fetchDrmSession(String sessionType, Boolean forceRequest) {
        Timber.i("Invoking SD DRMSession");
        DrmSessionDto.IrdetoControlRequestDto requestDto = new DrmSessionDto.IrdetoControlRequestDto();
        // forSD true leaves both HDCP levels null, and requestSdIrdetoSession uses the SD
        // streaming slot of the store instead of the plain streaming one.
        populateRequest(requestDto, sessionType, true);

        return Single.defer(() -> requestSdIrdetoSession(sessionType, forceRequest,
            requestDto))
            .retryWhen(new HttpRetryFunction(sessionProvider));
    }

    @Override
    public String getConnectId() {
        return new AccessTokenProvider(ServiceLocator.getContainer().getContext()).getConnectId();
    }

    @Override
    public String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException {

        try {
            // Refreshes the shared field. On NoSuchAlgorithmException only a warning is logged and
            // the field keeps its previous value, which is null if no call has succeeded yet.
            deviceId = sessionProvider.getDeviceId();
        } catch (NoSuchAlgorithmException e) {
            Timber.w(e, "error hashing device id");
        }

        return deviceId;
    }

    @Override
    public void reset() {
        // Passes the current access token, the key under which the fetch methods save sessions.
        drmStore.clearSession(sessionProvider.getAccessToken());
    }

    @Override
    public void setDrmEnabled(boolean enabled) {
        userPrefs.setDrmEnabled(enabled);
        // Toggles Urban Airship user notifications to the same value as the DRM preference.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(enabled);
    }

    @Override
    public Single<DrmSessionDto> fetchDrmSessionForAsset(String sessionType) {

        if (!isDownloadSession(sessionType)) {
            drmStore.getSdStreamingSession(sessionProvider.getAccessToken(), false);
        }
        // Delegates with forceRequest false, so a session already in the store for this type is
        // returned without a network call.
        return fetchLicense(sessionType, false);
    }

    @Override
    public void setDeviceName(String deviceName) {
        // The name is handed to WorkScheduler together with a delay argument of 30 squared, which
        // Math.pow returns as 900.0 and the cast turns into 900.
        WorkScheduler.Companion.scheduleDeviceDeregister(deviceName, (int) Math.pow(30, 2));
    }

    private Single<AdditionalUserInfoModel> loadAdditionalUserInfo(String xSession) {
        return restService.getAdditionalUserInfo(xSession);
    }

    @Override
    public Single<AdditionalUserInfoModel> fetchUserInfo() {
        // Deferred so the session id is read again on each subscription.
        return Single.defer(this::fetchUserInfoWithRetry);
    }

    private Single fetchUserInfoWithRetry() throws Exception {
        // The session id is read on the io scheduler. Because doOnSuccess sits before retryWhen,
        // failed attempts write nothing and preferences are written once, by the attempt that
        // succeeds.
        return RxInterop.toV1Single(sessionProvider.getSessionId())
            .subscribeOn(ioScheduler)
            .flatMap(xSession -> loadAdditionalUserInfo(xSession))
            .doOnSuccess(this::applyUserInfo)
            .retryWhen(new HttpRetryFunction(
                sessionProvider));
    }

    /**
     * A null or empty list leaves the existing preference unchanged. Only the first package and
     * the first country are kept. Cloud DVR is set true when the capability list contains
     * "CLOUD_DVR" and false for any other non-empty list.
     */
    private void applyUserInfo(AdditionalUserInfoModel additionalUserInfoModel) {
        List<String> userPackages = additionalUserInfoModel.getUserPackages();
        if (userPackages != null && !userPackages.isEmpty()) {
            String userPackage = userPackages.get(0);
            userPrefs.setUserPackage(userPackage);
        }

        List<String> userCountries = additionalUserInfoModel.getUserCountry();
        if (userCountries != null && !userCountries.isEmpty()) {
            String userCountry = userCountries.get(0);
            userPrefs.setUserCountry(userCountry);
        }

        List<String> userPlaybackCapabilities =
            additionalUserInfoModel.getUserPlaybackCapabilities();
        if (userPlaybackCapabilities != null && !userPlaybackCapabilities.isEmpty()) {
            boolean hasCDVR = userPlaybackCapabilities.contains("CLOUD_DVR");
            userPrefs.setCloudDvrEnabled(hasCDVR);
        }
    }

    @Override
    public Single<UserDeviceList> fetchUserDevices() {

        // The request runs on io. After retries, results switch to the computation scheduler,
        // where DeviceListMapper runs before CurrentDeviceMarker because the marker reads the
        // registrationsLeft count that the mapper sets.
        return Single.defer(new Callable<Single<DeviceListResponseDto>>() {
            @Override
            public Single<DeviceListResponseDto> call() {
                return RxInterop.toV1Single(sessionProvider.getSessionId())
                    .subscribeOn(DrmRepository.this.ioScheduler)
                    .flatMap(new Func1<String, Single<? extends DeviceListResponseDto>>() {
                        @Override
                        public Single<? extends DeviceListResponseDto> call(String s) {
                            Timber.d("call getDevices(): thread id: %s", Thread.currentThread().getId());
                            AppConfig cyroRo = ServiceLocator.getHelper();
                            return restService
                                .getDevices(s,
                                    NetworkProvider.INSTANCE.getSettingsStore().getUserId(),
                                    cyroRo.getTertiaryClientId(),
                                    cyroRo.getSecondaryClientId());
                        }
                    });
            }
        })
            .retryWhen(new HttpRetryFunction(
                sessionProvider))
            .observeOn(computationScheduler)
            .map(new DeviceListMapper()).map(new CurrentDeviceMarker());
    }

    /**
     * Copies each registration into a UserDevice with its status, plus the available registration
     * and deregistration counts. The next deregistration date is not read from the response; it is
     * computed as six months after the moment of mapping.
     */
    private class DeviceListMapper implements rx.functions.Func1<DeviceListResponseDto, UserDeviceList> {

        @Override
        public UserDeviceList call(DeviceListResponseDto deviceListResponseDto) {

            Timber.d("call deviceListResponseDto(): thread id: %s", Thread.currentThread().getId());

            UserDeviceList userDevices = new UserDeviceList();

            UserDevice device;

            for (DeviceRegistrationDto dto : deviceListResponseDto.getDeviceRegistrations()) {
                device = new UserDevice(dto.getDeviceId(),
                    dto.getName(), dto.getType());
                device.setDeviceStatus(dto.getStatus());
                userDevices.addDevice(device);
            }

            final int availableDeRegistrations = deviceListResponseDto.getAvailableDeviceDeRegistrations();
            final int availableRegistrations = deviceListResponseDto.getAvailableDeviceRegistrations();
            final LocalDateTime nextAvailableDeRegistrationsDate = LocalDateTime.now().plusMonths(6L);

            userDevices.setRegistrationsLeft(availableRegistrations);
            userDevices.setDeregistrationsLeft(availableDeRegistrations);
            userDevices.setNextDeregistrationDate(nextAvailableDeRegistrationsDate);

            return userDevices;
        }
    }

    @Override
    public Single<Response<ResponseBody>> unregisterDevice(final UserDevice deviceToDeRegister) {
        // Unlike the legacy flow in DeregisterOldDevice, a non-2xx reply here makes the Single
        // fail. Rx hands only errors to retryWhen, so the retry function sees the failure instead
        // of a failed response being emitted.
        Timber.d("de-registering old device id: %s", deviceToDeRegister.getDeviceId());

        return Single
            .defer(new Callable<Single<Response<ResponseBody>>>() {
                @Override
                public Single<Response<ResponseBody>> call() throws Exception {
                    return RxInterop.toV1Single(sessionProvider.getSessionId())
                        .subscribeOn(DrmRepository.this.ioScheduler)
                        .flatMap(new Func1<String, Single<? extends Response<ResponseBody>>>() {
                            @Override
                            public Single<? extends Response<ResponseBody>> call(String xSession) {
                                AppConfig cyroRo = ServiceLocator.getHelper();
                                return restService.deregisterDevice(xSession,
                                    NetworkProvider.INSTANCE.getSettingsStore().getUserId(),
                                    deviceToDeRegister.getDeviceId(),
                                    cyroRo.getSecondaryClientId(),
                                    cyroRo.getTertiaryClientId());
                            }
                        })
                        .map(new Func1<Response<ResponseBody>, Response<ResponseBody>>() {
                            @Override
                            public Response<ResponseBody> call(Response<ResponseBody> response) {
                                if (!response.isSuccessful()) {
                                    // Exceptions.propagate rethrows from inside map so Rx reports
                                    // an error; HttpException keeps the response, so callers can
                                    // read its status.
                                    throw Exceptions.propagate(new HttpException(response));
                                }
                                return response;
                            }
                        });
                }
            })
            .retryWhen(new HttpRetryFunction(
                sessionProvider));
    }

    /**
     * Marks this device in the mapped list, may add it as a new entry, and then sorts the list.
     */
    private class CurrentDeviceMarker implements Func1<UserDeviceList, UserDeviceList> {

        @Override
        public UserDeviceList call(UserDeviceList userDeviceList) {

            try {
                // Overwrites the shared deviceId field. Any exception, including a hashing
                // failure, becomes a DrmInitialisationException without its cause, and the Single
                // errors.
                deviceId = sessionProvider.getDeviceId();
            } catch (Exception e) {
                throw new DrmInitialisationException();
            }

            boolean currentDeviceMarked = false;
            for (UserDevice userDevice : userDeviceList.getUserDevices()) {

                // Matching ignores case, and the loop does not stop at the first hit, so every
                // entry with the same id is marked current.
                if (deviceId != null && deviceId.equalsIgnoreCase(userDevice.getDeviceId())) {
                    userDevice.setIsCurrent(true);
                    currentDeviceMarked = true;
                }
            }

            // The current device is not registered yet: list it as a new one if a slot is free
            if (!currentDeviceMarked && userDeviceList.getRegistrationsLeft() > 0) {
                // Arguments follow the UserDevice(id, name, type) order used in DeviceListMapper:
                // the model becomes the name and the manufacturer the type. With registrationsLeft
                // at 0, no entry is added.
                final UserDevice device = new UserDevice(deviceId, deviceInfo
                    .getModel(), deviceInfo.getManufacturer());
                device.setIsCurrent(true);
                device.setDeviceStatus("NEW");
                userDeviceList.addDevice(device);
            }

            // Sorting runs after any NEW entry is added, so that entry also takes its place in
            // UserDevice's natural order.
            Collections.sort(userDeviceList.getUserDevices());
            return userDeviceList;
        }
    }

    /**
     * Throws one of four device-management exceptions chosen by the error type URI, each carrying
     * the server's detail and title. An unknown type returns normally, and the caller then throws
     * an HttpException.
     */
    private void handleIrdetoError(IrdetoErrorResponseDto error) {
        String title = error.getErrorTitle();
        String detail = error.getErrorDetail();

        if ("https://api.example/errors/device-management/device-limit-reached".equals(error.getType())) {
            throw Exceptions
                .propagate(new DeviceRegistrationLimitReachedException(detail, title));

        } else if ("https://api.example/errors/device-management/device-de-registration-limit-reached".equals(error.getType())) {
            throw Exceptions
                .propagate(new DeviceDeregistrationLimitReachedException(detail, title));
        } else if ("https://api.example/errors/proximity/proximity-mode-already-in-use".equals(error.getType())) {
            throw Exceptions
                .propagate(new DeviceProximityModeAlreadyInUseException(detail, title));
        } else if ("https://api.example/errors/proximity/no-leanback-outside-home".equals(error.getType())) {
            throw Exceptions
                .propagate(new DeviceNoLeanBackOutSideHomeException(detail, title));
        }
    }

    private boolean isForbidden(IrdetoErrorResponseDto error) {
        // True only for a parsed error whose status string is "403"; a null error or null status
        // gives false, and a non-numeric status makes parseInt throw NumberFormatException.
        return (error != null && error.getStatus() != null
            && Integer.parseInt(error.getStatus()) == 403);
    }

    private boolean isDownloadSession(String sessionType) {
        // Only the exact, case-sensitive string "download" counts; null, empty, "Download" or any
        // other value is treated as streaming.
        return !TextUtils.isEmpty(sessionType) && "download".equals(sessionType);
    }

    private Single requestIrdetoSession(String sessionType, Boolean forceRequest,
        DrmSessionDto.IrdetoControlRequestDto requestDto) throws Exception {

        // Gets the session id and continues in fetchIrdetoSession. It is called inside defer, so
        // both steps repeat on every subscription.
        return RxInterop.toV1Single(sessionProvider.getSessionId())
            .flatMap(xSession ->
                fetchIrdetoSession(sessionType, forceRequest, requestDto, xSession)
            );
    }

    private Single requestSdIrdetoSession(String sessionType, Boolean forceRequest,
        DrmSessionDto.IrdetoControlRequestDto requestDto) throws Exception {

        // SD counterpart of requestIrdetoSession, continuing in fetchSdIrdetoSession.
        return RxInterop.toV1Single(sessionProvider.getSessionId())
            .flatMap(xSession ->
                fetchSdIrdetoSession(sessionType, forceRequest, requestDto, xSession)
            );
    }

    private Single fetchIrdetoSession(String sessionType, Boolean forceRequest,
        DrmSessionDto.IrdetoControlRequestDto requestDto, String xSession) {

        // Read once at the start, so the save after the response uses the same key as the lookup
        // before it, even if the token changes meanwhile.
        String token = sessionProvider.getAccessToken();

        DrmSessionDto drmSessionDto;
        // Download lookups never force; streaming lookups pass forceRequest through. A session
        // returned by the store skips the network call entirely.
        if (isDownloadSession(sessionType)) {
            drmSessionDto = drmStore.getDownloadSession(token, false);
        } else {
            drmSessionDto = drmStore.getStreamingSession(token, forceRequest);
        }

        if (drmSessionDto != null) {
            Timber.i("Returning saved DRMSession with expiry %s",
                drmSessionDto.getIrdetoControlDto().getExpiry());
            return Single.just(drmSessionDto);
        }

        return restService
            .irdetoControlVodAuthorisation(xSession, requestDto)
            .map(this::parseIrdetoControlResponse)
            .map(irdetoResponseDto -> {
                Timber.i("Inside irdeto final call%s", irdetoResponseDto.toString());

                DrmSessionDto session = new DrmSessionDto();
                // The final false marks this as a non-SD session; fetchSdIrdetoSession passes true
                // instead.
                session.setSessionTypeAndExpiry(
                    irdetoResponseDto.getSession(),
                    irdetoResponseDto.getType(),
                    irdetoResponseDto.getExpiry(),
                    irdetoResponseDto.getStreamingFilter(),
                    false);

                if (session.isValidIrdetoControlDrmSession()) {

                    if (isDownloadSession(sessionType)) {
                        drmStore.saveDownloadSession(session, token);
                    } else {
                        drmStore.saveStreamingSession(session, token);
                    }

                } else {
                    // An invalid session is never stored; the VodAuthorisationException becomes
                    // the error of the Single.
                    throw Exceptions.propagate(new VodAuthorisationException());
                }
                return session;
            });
    }

    /**
     * Same flow as fetchIrdetoSession, except that streaming sessions use the SD slot of the store
     * and are built with the SD flag true. Download sessions use the same download slot as the
     * non-SD path.
     */
    private Single fetchSdIrdetoSession(String sessionType, Boolean forceRequest,
        DrmSessionDto.IrdetoControlRequestDto requestDto, String xSession) {

        String token = sessionProvider.getAccessToken();
        DrmSessionDto drmSessionDto;
        if (isDownloadSession(sessionType)) {
            drmSessionDto = drmStore.getDownloadSession(token, false);
        } else {
            drmSessionDto = drmStore.getSdStreamingSession(token, forceRequest);
        }

        if (drmSessionDto != null) {
            Timber.i("Returning saved SD DRMSession with expiry %s",
                drmSessionDto.getIrdetoControlDto().getExpiry());
            return Single.just(drmSessionDto);
        }

        return restService
            .irdetoControlVodAuthorisation(xSession, requestDto)
            .map(this::parseSdControlResponse)
            .map(irdetoResponseDto -> {

                DrmSessionDto session = new DrmSessionDto();
                session.setSessionTypeAndExpiry(
                    irdetoResponseDto.getSession(),
                    irdetoResponseDto.getType(),
                    irdetoResponseDto.getExpiry(),
                    irdetoResponseDto.getStreamingFilter(),
                    true);
                if (session.isValidIrdetoControlDrmSession()) {
                    if (isDownloadSession(sessionType)) {
                        drmStore.saveDownloadSession(session, token);
                    } else {
                        drmStore.saveSdStreamingSession(session, token);
                    }
                } else {
                    throw Exceptions.propagate(new VodAuthorisationException());
                }
                return session;
            });
    }

    /**
     * Returns the body for a 2xx reply. Otherwise the error body is parsed: a 403 with a known
     * type throws the matching exception from handleIrdetoError. Every other case, including a 403
     * with an unknown type, ends in an HttpException.
     */
    private DrmSessionDto.IrdetoControlDto parseIrdetoControlResponse(Response response) {
        Timber.i("Inside irdeto code %s", response.code());
        if (response.isSuccessful()) {
            return (DrmSessionDto.IrdetoControlDto) response.body();
        }

        IrdetoErrorResponseDto error = IrdetoErrorResponseDto.Companion
            .parseError(response);
        if (isForbidden(error)) {
            handleIrdetoError(error);
        }

        throw Exceptions.propagate(new HttpException(response));
    }

    /**
     * Same mapping as parseIrdetoControlResponse, without logging the status code.
     */
    private DrmSessionDto.IrdetoControlDto parseSdControlResponse(Response response) {

        if (response.isSuccessful()) {
            return (DrmSessionDto.IrdetoControlDto) response.body();
        }

        IrdetoErrorResponseDto error = IrdetoErrorResponseDto.Companion
            .parseError(response);
        if (isForbidden(error)) {
            handleIrdetoError(error);
        }
        throw Exceptions.propagate(new HttpException(response));
    }

    /**
     * Fills the body sent to the authorisation endpoint. If the device id lookup throws
     * DrmDeviceIdException, the stack trace is printed and setDeviceId is skipped, so the request
     * goes out without that field being set.
     */
    private void populateRequest(DrmSessionDto.IrdetoControlRequestDto requestDto, String sessionType,
        boolean forSD) {

        try {
            requestDto.setDeviceId(getDeviceId());
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            e.printStackTrace();
        }

        requestDto.setDeviceType(deviceInfo.getSerialNumber());
        requestDto.setDeviceName(deviceInfo.getModel());

        if (isDownloadSession(sessionType)) {
            requestDto.setSessionType("download");
        } else {
            requestDto.setSessionType("streaming");
        }

        ErrorReport errorReport = ErrorReport.getInstance();

        // HDCP levels are sent only for non-SD requests and only when non-empty. For example,
        // fetchDrmSession passes forSD true, so both are null even when ErrorReport holds values.
        String hdcpLevel = !TextUtils.isEmpty(errorReport.getHdcpLevel()) && !forSD ?
            errorReport.getHdcpLevel() : null;
        requestDto.setHdcpLevel(hdcpLevel);

        String maxHdcpLevel = !TextUtils.isEmpty(errorReport.getMaxHdcpLevel()) && !forSD ?
            errorReport.getMaxHdcpLevel() : null;
        requestDto.setMaxHdcpLevel(maxHdcpLevel);

        // The security level is sent unchanged for both SD and non-SD requests.
        requestDto.setSecurityLevel(errorReport.getSecurityLevel());
        requestDto.setOsType("Android");
        requestDto.setOsVersion(Build.VERSION.RELEASE);
        // PlatformID takes the OS version reported by the device info service, while osVersion
        // above uses Build.VERSION.RELEASE.
        requestDto.setPlatformID(NetworkProvider.INSTANCE.getDeviceInfoService().getOsVersion());
        requestDto.setDrmType("widevine");
    }

}
