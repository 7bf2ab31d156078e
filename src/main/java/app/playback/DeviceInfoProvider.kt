/*
 * Describes the current device and picks a store link from platform checks. The leanback system
 * feature decides TV versus mobile, and that one check drives the entitlement type, OS name, TV
 * flag and DeviceType returned here. The store link depends on whether Google Play Services
 * reports success.
 */
package app.playback

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import app.device.DeviceType
import com.seltetor.player.dto.DeviceInfoDto
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import timber.log.Timber

class DeviceInfoProvider(
    private val packageManager: PackageManager,
    private val context: Application,
) : DeviceInfoUseCase {

    /**
     * Each getIsTvDevice-based field queries the package manager again, so every call reflects the
     * feature check at that moment.
     */
    override fun getDeviceInfo(): DeviceInfoDto {
        return DeviceInfoDto(
            deviceName = "${Build.BRAND} ${Build.MODEL}",
            deviceEntitlementType = getDeviceModel(),
            osVersion = Build.VERSION.RELEASE,
            deviceType = getOsName(),
            isAndroidTV = getIsTvDevice(),
        )
    }

    /**
     * Returns "Android TV" on leanback devices and "mobile" otherwise.
     */
    private fun getDeviceModel(): String = when {
        getIsTvDevice() -> "Android TV"
        else -> "mobile"
    }

    /**
     * Shares the same TV label as getDeviceModel, but falls back to "Android" rather than
     * "mobile".
     */
    private fun getOsName(): String = when {
        getIsTvDevice() -> "Android TV"
        else -> "Android"
    }

    override fun getIsTvDevice(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    override fun getDeviceType(): DeviceType {
        return when {
            getIsTvDevice() -> DeviceType.TV
            else -> DeviceType.MOBILE
        }
    }

    /**
     * When the Play Services availability check is anything other than SUCCESS, including a
     * service that only needs an update, the fixed app-gallery link is returned.
     */
    override fun getStoreLink(): String {
        // check for the Google Play Services availability
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) { // Google Play Services is available
            // The Play Store details page is keyed by this app's own package name, so it follows
            // whatever package the build installs under.
            val playStoreLink =
                "https://play.google.com/store/apps/details?id=" + context.packageName
            Timber.d("Returning play store os link: $playStoreLink")
            return playStoreLink
        } else {
            // Google Play Services is not available
            val appGalleryLink =
                "https://appgallery.cloud.huawei.com/marketshare/app/APP_GALLERY_APP_ID"
            Timber.d("Returning app gallery os link$appGalleryLink")
            return appGalleryLink
        }
    }
}
