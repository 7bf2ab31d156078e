/*
 * Device facts and capability checks: hardware and OS details, DRM support and ids, root, emulator
 * and debug checks, TV, trailer, download and picture-in-picture capabilities, plus platform and
 * user identifiers. Only the id getters declare a checked exception.
 */
package com.seltetor.now.settings.repository;

public interface DeviceInfoServiceApi {

    String getModel();
    String getManufacturer();
    String getOsVersion();
    int getSdkVersion();

    String getDeviceId() throws DrmDeviceIdException;
    boolean isDrmSupported();
    boolean isRooted();
    boolean isFeatureSupported(int widevineL3);
    boolean isSecureBoot();
    boolean isEmulator();
    boolean isDebuggable();
    boolean isDebug();
    String getSerialNumber();

    @Deprecated
    String getLegacyDeviceId() throws DrmDeviceIdException;
    boolean isLeanback();

    boolean isEnabled();

    boolean isTrailerSupported();

    boolean isDownloadBlocked();

    boolean isPictureInPictureSupported();

    boolean isPipSupported();

    boolean isPlayServicesUnsupported();

    boolean isAospTv();

    String getDeviceType();

    String getPlatformId();

    String getUserId();

    void refresh();

    /**
     * A class nested in an interface is implicitly public and static. Because it is checked,
     * callers of getDeviceId and getLegacyDeviceId must catch or declare it.
     */
    class DrmDeviceIdException extends Exception {

        public DrmDeviceIdException() {
            super();
        }

        public DrmDeviceIdException(String detailMessage) {
            super(detailMessage);
        }

        public DrmDeviceIdException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
