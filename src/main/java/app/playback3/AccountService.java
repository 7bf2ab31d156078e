package app.playback3;

import com.seltetor.now.android.pojos.OtpDevice;
import com.seltetor.now.android.pojos.OtpLoginItem;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;

import io.reactivex.z_2;
import state.DataState;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface AccountService {
    boolean isLoggedIn();

    /**
     * DownloadsPresenterImpl compares this with each download's user id to separate this user's
     * downloads from other users'.
     */
    String getUserName();

    String getAccessToken();

    void clearSession();

    z_2<OtpLoginItem> submitOtp(OtpLoginItem item);

    z_2<DataState<OtpLoginItem>> verifyOtp(String deviceCode);

    z_2<String> getSessionId();

    /**
     * Synchronous call that throws IOException instead of returning an Rx type.
     */
    ConfirmCredentialsResponse confirmCredentials(String password) throws IOException;

    /**
     * Callers must handle both declared checked exceptions.
     */
    String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException, NoSuchAlgorithmException;

    z_2<OtpDevice> fetchOtpDevice(String otp);

    void logEvent(int id, String message, int param);

    z_2<Boolean> logout();
}
