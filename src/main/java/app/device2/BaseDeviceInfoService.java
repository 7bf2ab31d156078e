/*
 * Answers device capability and identity queries by reading the package manager, Build constants,
 * the app's flags and a few global app services on each call, caching nothing. Most boolean checks
 * reduce to two probes. One is whether the device has the leanback feature. The other is whether
 * it has picture-in-picture with the user's setting on. Device ids come from a DRM provider built
 * fresh per call. Subclasses must set the context before any call that reads it.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import cyroro.AppConfig;
import app.device3.DeviceIdProvider;
import app.device3.DrmDeviceIdProvider;
import app.di.AppComponents;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;

public abstract class BaseDeviceInfoService implements DeviceInfoServiceApi {
    /**
     * Must be assigned by a subclass before use, because every package-manager and
     * application-info read dereferences it.
     */
    protected Context context;

    @Override
    public boolean isDrmSupported() {
        // Reports the leanback feature; the manufacturer, serial, config id, isLeanback,
        // isEnabled, isTrailerSupported, isDownloadBlocked and isAospTv answers all hinge on it.
        return (this.context.getPackageManager().hasSystemFeature("android.software.leanback"));
    }

    @Override
    public String getManufacturer() {
        return isDrmSupported() ? "Android TV" : "Android";
    }

    @Override
    public String getModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    @Override
    public String getSerialNumber() {
        return isDrmSupported() ? "Android TV" : "mobile";
    }

    @Override
    public String getOsVersion() {
        AppConfig store = AppComponents.instance.getStore();
        // A leanback device gets the store's media client id and any other device gets the media
        // secret; getPlatformId returns this same value.
        return isDrmSupported() ? store.getMediaClientId() : store.getMediaSecret();
    }

    @SuppressLint("NewApi")
    @Override
    public String getDeviceId() throws DrmDeviceIdException {
        // A new provider is built for each call, so no id is cached here; a DrmDeviceIdException
        // from the provider passes straight to the caller.
        return createDrmProvider().getDeviceId();
    }

    @Override
    public String getLegacyDeviceId() throws DrmDeviceIdException {
        return createDrmProvider().getOemDeviceId();
    }

    private DeviceIdProvider createDrmProvider() {
        return new DrmDeviceIdProvider();
    }

    @Override
    public boolean isDebuggable() {

        // Below API 26 this answers false without querying anything; from API 26 on, both the PiP
        // system feature and the user's PiP setting must be on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return (this.context.getPackageManager().hasSystemFeature("android.software.picture_in_picture") &&
                    NetworkProvider.INSTANCE.getSettingsStore().isPictureInPictureEnabled());
        } else {
            return false;
        }
    }

    /**
     * True for a debuggable build of the app.
     */
    @Override
    public boolean isDebug() {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isEmulator() {
        // The platform throws IllegalArgumentException from this call if the named package is not
        // installed.
        int enabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        return enabledSetting == 2 || enabledSetting == 3 || enabledSetting == 4;
    }

    @Override
    public boolean isLeanback() {
        return isDrmSupported();
    }

    @Override
    public boolean isEnabled() {
        return isDrmSupported();
    }

    @Override
    public boolean isTrailerSupported() {
        return isDrmSupported();
    }

    @Override
    public boolean isDownloadBlocked() {
        return isDrmSupported();
    }

    @Override
    public boolean isPictureInPictureSupported() {
        return isDebuggable();
    }

    @Override
    public boolean isPipSupported() {
        return isDebuggable();
    }

    @Override
    public boolean isPlayServicesUnsupported() {
        // True whenever getSdkVersion returns anything but zero; isAospTv also requires the
        // leanback feature.
        return getSdkVersion() != 0;
    }

    @Override
    public boolean isAospTv() {
        return isDrmSupported() && isPlayServicesUnsupported();
    }

    @Override
    public String getDeviceType() {
        return getManufacturer();
    }

    @Override
    public String getPlatformId() {
        return getOsVersion();
    }

    @Override
    public String getUserId() {
        return ServiceLocator.getContainer().getAccountService().getUserName();
    }

    @Override
    public void refresh() {
        // Every value is read from the device on each call, so there is nothing to reload.
    }
}
