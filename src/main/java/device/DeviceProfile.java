package device;

import app.device.DeviceType;

/**
 * The device and its network connection, as reported with events.
 */
public interface DeviceProfile {
    String getLocale();
    String getCountryCode();
    DeviceType getConnectionType();
    String getCarrierName();
    String getIpAddress();
    String getOsVersion();
    String getNetworkName();
    String getManufacturer();
    String getDeviceModel();
}
