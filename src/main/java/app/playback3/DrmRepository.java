/*
 * Declares the operations a playback layer uses for DRM sessions, licences, registered devices and
 * user info, as RxJava Singles plus a few synchronous setters and getters. getDeviceId throws a
 * checked DrmDeviceIdException that callers must handle.
 */
package app.playback3;

import okhttp3.ResponseBody;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.pojos.AdditionalUserInfoModel;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import retrofit2.Response;

import rx.Single;

public interface DrmRepository {

    void reset();

    Single<DrmSessionDto> fetchDrmSession(String token, Boolean assetData);

    Single<DrmSessionDto> requestDrmSession(boolean useCache);

    void setDrmEnabled(boolean enabled);

    /**
     * Yields the raw Retrofit response, so callers must check the status and body themselves.
     */
    Single<Response<ResponseBody>> unregisterDevice(UserDevice device);

    Single<DrmSessionDto> fetchLicense(String asset, Boolean update);

    void setDeviceName(String drmRegistration);

    String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException;

    /** The user's connect id, from the signed-in user's id token; null when unknown. */
    String getConnectId();

    Single<AdditionalUserInfoModel> fetchUserInfo();

    Single<DrmSessionDto> fetchDrmSessionForAsset(String assetId);

    Single<UserDeviceList> fetchUserDevices();
}
