/*
 * Declares the account and session operations: login state, user name and access token, OTP
 * submission and verification, credential confirmation, device id lookup and logout.
 * DownloadsPresenterImpl uses isLoggedIn to gate taps and detail requests, and getUserName to tell
 * the current user's downloads from others'.
 */
package app.playback3;

import com.seltetor.now.android.pojos.OtpDevice;
import com.seltetor.now.android.pojos.OtpLoginItem;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;

import io.reactivex.Single;
import state.DataState;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface AccountService {
    boolean isLoggedIn();

    String getUserName();

    String getAccessToken();

    void clearSession();

    Single<OtpLoginItem> submitOtp(OtpLoginItem item);

    /**
     * verifyOtp wraps its result in a DataState, unlike submitOtp, which emits the item itself.
     */
    Single<DataState<OtpLoginItem>> verifyOtp(String deviceCode);

    Single<String> getSessionId();

    ConfirmCredentialsResponse confirmCredentials(String password) throws IOException;

    /**
     * Both checked exceptions are thrown by the call itself, so callers must catch them at the
     * call site.
     */
    String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException, NoSuchAlgorithmException;

    Single<OtpDevice> fetchOtpDevice(String otp);

    void logEvent(int id, String message, int smallIcon);

    Single<Boolean> logout();
}
