/*
 * Supplies a usable access token to an RxJava Single, refreshing it through the auth service when
 * needed. On subscribe it reads the stored token and emits it directly when no refresh is required
 * or a login is in progress. Otherwise it performs a blocking refresh, saves the new tokens in the
 * store and emits the stored value. Failures set the store's refresh and session flags, may post
 * an AppRestartEvent, and end the Single with an error.
 */
package app.ads;

import android.text.TextUtils;

import token.AccessTokenSession;

import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;
import com.velraro.android.connectlitecontrols.domain.ConnectAuthRestService;
import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshRequestDto;
import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshResponseDto;
import com.velraro.android.connectlitecontrols.exceptions.ConnectLoginException;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;

import app.events.EventBus;
import session.AppRestartEvent;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.net.HttpURLConnection;
import java.util.Map;

import app.injection.ServiceLocator;
import retrofit2.HttpException;
import io.reactivex.schedulers.Schedulers;

public class TokenRefresher implements SingleOnSubscribe<String> {
    private final AccessTokenSession tokenStore;
    private final ConnectAuthRestService authService;

    public TokenRefresher(AccessTokenSession tokenStore, ConnectAuthRestService authService) {
        this.tokenStore = tokenStore;
        this.authService = authService;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) throws Exception {
        boolean forceRefresh;
        final String token = tokenStore.getAccessToken();
        final boolean accessTokenExpired = tokenStore.isAccessTokenExpired();
        // A missing or empty token fails at once with ConnectNotLoggedInException, without
        // contacting the service.
        if (token == null || TextUtils.isEmpty(token)) {
            emitter.onError(new ConnectNotLoggedInException("user not logged in"));
            return;
        }
        if (!ConnectSessionHolder.getConfig().isDebugMode()) { // OTP not required: refresh only when the token has expired
            if (accessTokenExpired) {
                forceRefresh = true;
            } else {
                emitter.onSuccess(token);
                return;
            }
        } else { // OTP required: refresh when the token has expired or the OTP is not valid
            final boolean validOtp = tokenStore.isOtpValid();
            // For example, in debug mode a token that has not expired but has an invalid OTP is
            // still refreshed.
            forceRefresh = accessTokenExpired || !validOtp;
            if (!forceRefresh) {
                emitter.onSuccess(token);
                return;
            }
        }

        // While a login is in progress, the current token is emitted unrefreshed, so no refresh
        // runs alongside the login.
        if (tokenStore.isLoginInProgress()) {
            emitter.onSuccess(token);
            return;
        }
        try {
            AccessTokenRefreshRequestDto refreshRequestDto = new AccessTokenRefreshRequestDto(tokenStore.getRefreshToken(), token);
            // blockingGet waits on the calling thread for the io-scheduled call, so subscribe
            // returns only after the refresh completes.
            AccessTokenRefreshResponseDto currentAccessToken = authService
                    .refreshAccessTokenJWT(refreshRequestDto)
                    .subscribeOn(Schedulers.io()).blockingGet();
            if (currentAccessToken != null) {
                Map<String, String> tokensMap = currentAccessToken.toMap();
                // The response is saved only when both id_token and access_token are present.
                if (tokensMap.get("id_token") != null && tokensMap.get("access_token") != null) {
                    if (ConnectSessionHolder.getConfig().isDebugMode()) {
                        // In debug mode, the saved tokens also record a valid OTP.
                        tokensMap.put("is_otp_valid", Boolean.TRUE.toString());
                    }
                    tokenStore.saveTokens(tokensMap);
                    emitter.onSuccess(tokenStore.getAccessToken());
                } else {
                    // Missing tokens set the refresh-error flag to false, post an AppRestartEvent
                    // and fail with ConnectLoginException. A null response below does the same.
                    tokenStore.setRefreshError(Boolean.FALSE.toString());
                    EventBus.getInstance().post(new AppRestartEvent());
                    emitter.onError(new ConnectLoginException("API Exception"));
                }
            } else {
                tokenStore.setRefreshError(Boolean.FALSE.toString());
                EventBus.getInstance().post(new AppRestartEvent());
                emitter.onError(new ConnectLoginException("API Exception"));
            }

            // Reached after success and after both error branches above, so every refresh that
            // does not throw leaves refresh-error and session-expired set to false.
            tokenStore.setRefreshError(Boolean.FALSE.toString());
            tokenStore.setSessionExpired(Boolean.FALSE.toString());

        } catch (HttpException e) {
            // A 401 marks the session expired, reports the failure to the tracking manager and
            // posts an AppRestartEvent. Other HTTP codes only set the refresh-error flag.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ServiceLocator.getContainer().getTrackingManager().onEvent(tokenStore.getRefreshToken(), token, e.response()
                        .toString());
                tokenStore.setRefreshError(Boolean.TRUE.toString());
                tokenStore.setSessionExpired(Boolean.TRUE.toString());
                EventBus.getInstance().post(new AppRestartEvent());
            } else {
                tokenStore.setRefreshError(Boolean.TRUE.toString());
            }
            emitter.onError(e);
        } catch (Exception e) {
            // Any other exception sets the refresh-error flag and is passed to the subscriber.
            tokenStore.setRefreshError(Boolean.TRUE.toString());
            emitter.onError(e);
        }
    }
}
