package app.device3;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

/**
 * Implementations may throw DrmDeviceIdException when the DRM framework cannot supply an id, so
 * callers must handle it.
 */
public interface DeviceIdProvider {

    /**
     * Returns the OEM device unique id
     *
     * @return the OEM device unique id
     * @throws DeviceInfoServiceApi.DrmDeviceIdException
     */
    String getOemDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException;

    /**
     * The provisioning unique id, falling back to the OEM device unique id when it is empty
     *
     * @return the unique id
     * @throws DeviceInfoServiceApi.DrmDeviceIdException
     */
    String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException;
}
