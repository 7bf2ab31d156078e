/*
 * Supplies a fixed device profile. Its only constructor sets all nine values and no method changes
 * them, so every instance reports the same empty texts and the same connection type. Each getter
 * returns its final field as it is.
 */
package device;

import app.device.DeviceType;

/**
 * Immutable DeviceProfile with no setters; each getter returns its field unchanged.
 */
public final class DeviceProfileImpl implements DeviceProfile {
  private final String carrierName;

   private final String ipAddress;
  /**
   * connectionType is the only value that is not text; it holds a DeviceType.
   */
  private final DeviceType connectionType;
  private final String networkName;

  private final String deviceModel;

  private final String osVersion;
  private final String manufacturer;

  private final String countryCode;
    private final String locale;

    /**
     * Every text field starts empty, never null, and the connection type is MOBILE, so callers
     * need no null checks.
     */
    public DeviceProfileImpl() {
        this.carrierName = "";
        this.networkName = "";
        this.ipAddress = "";
        // MOBILE is reported whatever connection the device really has, because nothing here reads
        // the network state.
        this.connectionType = DeviceType.MOBILE;
        this.countryCode = "";
        this.deviceModel = "";
        this.manufacturer = "";
        this.osVersion = "";
        this.locale = "";
    }

  @Override
  public String getLocale() {
      return locale;
  }

  @Override
  public String getCountryCode() {
      return countryCode;
  }

  @Override
  public DeviceType getConnectionType() {
      return connectionType;
  }

  @Override
  public String getCarrierName() {
      return carrierName;
  }

  @Override
  public String getIpAddress() {
      return ipAddress;
  }

  @Override
  public String getOsVersion() {
      return osVersion;
  }

  @Override
  public String getNetworkName() {
      return networkName;
  }

  @Override
  public String getManufacturer() {
      return manufacturer;
  }

  @Override
  public String getDeviceModel() {
      return deviceModel;
  }
}
