/*
 * Implements the account service for this device. It answers login state, user name, access token
 * and session id from the auth store, registers and verifies the device for OTP sign-in, saves OTP
 * logins and clears user data on logout. The auth store, REST service, settings and device info
 * are set once in the constructor and shared by the methods. verifyOtp registers the device and
 * turns the returned user code into the OTP code. fetchOtpDevice verifies a user code with the
 * current session id. submitOtp stores the tokens, logging out first when another account is
 * signed in.
 */
package app.repository;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.ads.ConnectAuthSession;
import app.ads.Sha1Hasher;
import app.injection.ConnectAuthModule;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import app.realm.RealmRunner;
import app.res.StringResources;
import idtoken.IdTokenParser;
import token.AccessTokenProvider;
import retry.ErrorRetryChecker;
import settings.SettingsRepository;
import state.DataState;
import logging.TimberLogger;

import com.seltetor.now.android.pojos.OtpDevice;
import com.seltetor.now.android.pojos.OtpLoginItem;
import com.seltetor.now.android.pojos.rest.LeanbackVerificationErrorResponseDto;
import com.seltetor.now.android.pojos.rest.LeanbackVerificationRequestDto;
import com.seltetor.now.android.pojos.rest.LeanbackVerificationResponseDto;
import com.seltetor.now.android.repository.remote.LeanbackAuthenticationRestService;
import com.seltetor.now.android.repository.remote.json.authentication.LeanbackRegistrationRequestDto;
import com.seltetor.now.android.repository.remote.json.authentication.LeanbackRegistrationResponseDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.HttpException;
import retrofit2.Response;

public class DeviceAuthManager implements AccountService {
    private ConnectAuthSession authStore;
    private LeanbackAuthenticationRestService authService;
    private Context context;
    private DeviceInfoServiceApi deviceInfoService;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private final RealmRunner realmRunner;
    private final SettingsRepository settingsRepository;

    /**
     * The notification manager and a builder on the default channel id are created once here and
     * reused by every logEvent call.
     */
    public DeviceAuthManager(Context context, SettingsRepository settingsRepository, LeanbackAuthenticationRestService leanbackAuthenticationRestService, DeviceInfoServiceApi deviceInfoServiceApi) {
        this.context = context;
        this.authStore = ConnectAuthModule.getRepository(context);
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
        this.notificationBuilder = new NotificationCompat.Builder(context, context.getString(StringResources.channel_default_id));
        this.settingsRepository = settingsRepository;
        this.realmRunner = new RealmRunner(context);
        this.authService = leanbackAuthenticationRestService;
        this.deviceInfoService = deviceInfoServiceApi;
    }

    /**
     * Runs only through logout's Single.defer, so the two IllegalArgumentExceptions reach
     * subscribers as errors rather than being thrown to the caller. The clean-up order is: Realm
     * work, stored user data, the user and session caches, the Firebase installation and messaging
     * token, and last the auth store session. isLoggedIn is checked before any of it, so for a
     * signed-out user nothing is cleared.
     */
    private Single<Boolean> clearUserDataAndSession() throws Exception {
        if (this.context != null) {
            if (isLoggedIn()) {
                this.realmRunner.runInRealm();
                this.settingsRepository.clearUserData();
                ServiceLocator.getContainer().getUserCache().clear();
                ServiceLocator.getContainer().getSessionCache().clear();
                com.google.firebase.installations.FirebaseInstallations.getInstance().delete();
                FirebaseMessaging.getInstance().deleteToken();
                this.authStore.resetSession();
                return Single.just(Boolean.TRUE);
            }
            throw new IllegalArgumentException("Not logged in");
        }
        throw new IllegalArgumentException("Activity cannot be null");
    }

    private SingleSource<LeanbackRegistrationResponseDto> registerDevice(String deviceId) {
        // The request carries the JVM http.agent property as user agent and the app version from
        // the settings store.
        String property = System.getProperty("http.agent");
        String appVersion = NetworkProvider.INSTANCE.getSettingsStore().getAppVersion();
        LeanbackRegistrationRequestDto leanbackRegistrationRequestDto = new LeanbackRegistrationRequestDto();
        leanbackRegistrationRequestDto.setAppVersion(appVersion);
        leanbackRegistrationRequestDto.setDeviceId(deviceId);
        leanbackRegistrationRequestDto.setUserAgent(property);
        return this.authService.registerDevice(leanbackRegistrationRequestDto);
    }

    private SingleSource<Response<LeanbackVerificationResponseDto>> verifyDevice(String userCode, String sessionId) throws Exception {
        // userCode goes in the request body. sessionId, the session id in fetchOtpDevice, is the first
        // service argument.
        return this.authService.verifyDevice(sessionId, new LeanbackVerificationRequestDto(userCode));
    }

    @Override // app.playback3.AccountService
    public Single<String> getSessionId() {
        // Signed-out DRM devices use an empty session id when the setting allows it
        if (!isLoggedIn() && this.deviceInfoService.isDrmSupported() && this.settingsRepository.isAnonymousAccessEnabled()) {
            return Single.just("");
        }
        // In every other case, including a signed-in user, the session id comes from the auth
        // store's Single.
        return this.authStore.fetchAuthSingle();
    }

    @Override // app.playback3.AccountService
    public String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException, NoSuchAlgorithmException {
        // With hashing enabled, the device id is SHA-1 hashed together with the subscriber id from
        // getUserName, so the result depends on the signed-in account. Otherwise the raw device id
        // is returned.
        return !this.settingsRepository.isHashedDeviceIdEnabled() ? this.deviceInfoService.getDeviceId() : new Sha1Hasher().sha1Hash(this.deviceInfoService.getDeviceId(), getUserName());
    }

    @Override // app.playback3.AccountService
    public void logEvent(int id, String message, int smallIcon) {
        // Each call rebuilds the notification. Notifying again with the same id replaces the
        // earlier notification. A null or empty message falls back to the default login error
        // text.
        Intent intent = new Intent(this.context, ServiceLocator.getContainer().getNavigator(this.context).getMainClass());
        // The request code is fixed at 1, so FLAG_UPDATE_CURRENT reuses and updates the same
        // PendingIntent on every call. Newer Android releases require a mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent activity = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String string = this.context.getResources().getString(StringResources.login_error_title);
        if (TextUtils.isEmpty(message)) {
            message = this.context.getResources().getString(StringResources.login_error_message);
        }
        this.notificationBuilder.setContentText(message);
        this.notificationBuilder.setContentTitle(string);
        this.notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        this.notificationBuilder.setTicker(string);
        this.notificationBuilder.setSmallIcon(smallIcon);
        // Auto-cancel removes the notification once it is tapped, and the tap opens the
        // navigator's main class.
        this.notificationBuilder.setAutoCancel(true);
        this.notificationBuilder.setContentIntent(activity);
        this.notificationManager.notify(id, this.notificationBuilder.build());
    }

    @Override // app.playback3.AccountService
    public String getUserName() {
        return this.authStore.getSubscriberId();
    }

    @Override // app.playback3.AccountService
    public String getAccessToken() {
        return this.authStore.getLoginId();
    }

    @Override // app.playback3.AccountService
    public void clearSession() {
        this.authStore.clearSession();
    }

    @Override // app.playback3.AccountService
    public ConfirmCredentialsResponse confirmCredentials(String authJwt) throws IOException {
        return this.authStore.confirmCredentials(authJwt);
    }

    @Override // app.playback3.AccountService
    public boolean isLoggedIn() {
        return this.authStore.isUserLoggedIn();
    }

    @Override // app.playback3.AccountService
    public Single<Boolean> logout() {
        // defer postpones the clean-up until subscription and turns any exception it throws into
        // an error signal.
        return Single.defer(new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() throws Exception {
                return DeviceAuthManager.this.clearUserDataAndSession();
            }
        });
    }

    @Override // app.playback3.AccountService
    public Single<OtpLoginItem> submitOtp(final OtpLoginItem otpLoginItem) {
        // create runs saveLogin on the IO scheduler, so the blocking logout inside it does not run
        // on the subscriber's thread.
        return Single.<OtpLoginItem>create(emitter -> DeviceAuthManager.this.saveLogin(otpLoginItem, emitter)).subscribeOn(Schedulers.io());
    }

    private void saveLogin(OtpLoginItem otpLoginItem, SingleEmitter<OtpLoginItem> emitter) throws Exception {
        try {
            // The item's fields go into a map, which parseClaims receives together with the id
            // token before any check reads the map.
            Map<String, String> map = otpLoginItem.toMap();
            IdTokenParser.parseClaims(otpLoginItem.getIdToken(), map);
            // A different account replaces the current login
            if (isLoggedIn() && !getAccessToken().equals(map.get("email"))) {
                // blockingGet waits for the previous account's data to be cleared before the new
                // tokens are stored. If "email" is absent, equals(null) is false and logout still
                // runs. A failing logout throws here and ends in emitter.onError.
                logout().blockingGet();
            }
            // The map gets is_otp_valid set to "true" before AccessTokenProvider stores it.
            map.put("is_otp_valid", Boolean.TRUE.toString());
            new AccessTokenProvider(this.context).saveTokens(map);
            // A fresh item copies the OTP code, tracking id, id token and auth token from the
            // input and sets login state 2, leaving the caller's object unchanged.
            OtpLoginItem emittedItem = new OtpLoginItem();
            emittedItem.setOtpCode(otpLoginItem.getOtpCode());
            emittedItem.setTrackingId(otpLoginItem.getTrackingId());
            emittedItem.setIdToken(otpLoginItem.getIdToken());
            emittedItem.setAuthToken(otpLoginItem.getAuthToken());
            emittedItem.setLoginState(2);
            emitter.onSuccess(emittedItem);
        } catch (Exception e) {
            // A failure from parsing, logout or token saving is delivered as the Single's error
            // instead of escaping create.
            emitter.onError(e);
        }
    }

    @Override // app.playback3.AccountService
    public Single<DataState<OtpLoginItem>> verifyOtp(final String deviceId) {
        // deviceId is sent as the device id when registering. The user code in the response becomes the
        // OTP code.
        return Single.defer(new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                // Registration runs per subscription, and toOtpState maps its response.
                return DeviceAuthManager.this.registerDevice(deviceId);
            }
        }).map(new Function() {
            public final Object apply(Object registrationResponse) throws Exception {
                return DeviceAuthManager.toOtpState((LeanbackRegistrationResponseDto) registrationResponse);
            }
        });
    }

    private static DataState<OtpLoginItem> toOtpState(LeanbackRegistrationResponseDto leanbackRegistrationResponseDto) throws Exception {
        TimberLogger.d("received OTP");
        OtpLoginItem otpLoginItem = new OtpLoginItem();
        // Only the user code is copied from the registration response.
        otpLoginItem.setOtpCode(leanbackRegistrationResponseDto.getUserCode());
        return new DataState<>(otpLoginItem);
    }

    @Override // app.playback3.AccountService
    public Single<OtpDevice> fetchOtpDevice(final String userCode) {
        // ErrorRetryChecker receives this manager. Each retry it allows re-runs defer, so a fresh
        // session id is read before the device is verified again.
        return Single.defer(new Callable() {
            @Override // java.util.concurrent.Callable
            public final Object call() {
                return DeviceAuthManager.this.getSessionId();
            }
        }).flatMap(new Function() {
            public final Object apply(Object sessionId) throws Exception {
                return DeviceAuthManager.this.verifyDevice(userCode, (String) sessionId);
            }
        }).map(new Function() {
            public final Object apply(Object response) throws Exception {
                return DeviceAuthManager.toOtpDevice((Response) response);
            }
        }).retryWhen(new ErrorRetryChecker(this));
    }

    /**
     * A successful response with a body gives an OtpDevice with the device id and no message. A
     * 404 whose error body parses gives an empty id with the server message. Any other response,
     * including a 404 whose error parses to null, fails with an HttpException.
     * Exceptions.propagate wraps checked exceptions so they can leave the map function.
     */
    private static OtpDevice toOtpDevice(Response response) throws Exception {
        LeanbackVerificationResponseDto leanbackVerificationResponseDto = (LeanbackVerificationResponseDto) response.body();
        if (response.isSuccessful() && leanbackVerificationResponseDto != null) {
            TimberLogger.d("received device %s", leanbackVerificationResponseDto);
            return new OtpDevice(leanbackVerificationResponseDto.getId(), null);
        }
        if (response.code() == 404) {
            try {
                LeanbackVerificationErrorResponseDto parseError = LeanbackVerificationErrorResponseDto.parseError(response);
                if (parseError != null) {
                    return new OtpDevice("", parseError.getMessage());
                }
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        }
        throw Exceptions.propagate(new HttpException(response));
    }
}
