/*
 * Presenter contract for the downloads screen; both loading calls may throw the device-id
 * exception.
 */
package downloads;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import shortcut.Presenter;

public interface DownloadsPresenter extends Presenter<DownloadsView> {

    void refresh() throws DeviceInfoServiceApi.DrmDeviceIdException;
    void loadDownloads() throws DeviceInfoServiceApi.DrmDeviceIdException;
}
