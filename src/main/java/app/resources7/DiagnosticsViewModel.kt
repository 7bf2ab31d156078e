package app.resources7

import android.app.Application
import android.net.Uri
import android.os.Build

import androidx.lifecycle.AndroidViewModel

import com.seltetor.now.android.model.profiles.Avatar
import com.seltetor.now.android.model.profiles.Profile
import com.seltetor.now.android.repository.common.DrmInitialisationException
import com.seltetor.now.settings.repository.DeviceInfoServiceApi

import app.playback3.AccountService
import cyroro.AppConfig
import app.base.AppConstants
import app.base.ErrorReport
import c30.v_2
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import settings.SettingsRepository

/**
 * Construction can throw DrmInitialisationException, because init reads deviceId whenever the
 * leanback url is non-empty.
 */
class DiagnosticsViewModel(
    application: Application,
    private val loginRepository: AccountService,
    private val settingsRepository: SettingsRepository,
    private val deviceInfoServiceApi: DeviceInfoServiceApi,
    private val config: AppConfig,
    private val copyToClipboard: ErrorReport
) : AndroidViewModel(application) {

    var claims: String? = null
        private set

    val settingValue: Int = AppConstants.versionCode

    /**
     * Every read asks the service again. A DrmDeviceIdException goes to w60.a_2.e and is rethrown
     * as DrmInitialisationException.
     */
    private val deviceId: String
        get() {
            try {
                return deviceInfoServiceApi.deviceId
            } catch (e: DeviceInfoServiceApi.DrmDeviceIdException) {
                w60.a_2.e(e)
                throw DrmInitialisationException()
            }

        }

    /**
     * Only profile version 2 counts as legacy.
     */
    val isLegacyProfile: Boolean
        get() = settingsRepository.getProfileVersion() == 2

    init {
        parseClaims(config.getLeanbackUrl())
    }

    constructor(application: Application) : this(
        application,
        ServiceLocator.getInstance().loginRepository,
        NetworkProvider.getSettingsStore(),
        NetworkProvider.getDeviceInfoService(),
        ServiceLocator.getConfigInstance(),
        ErrorReport.getInstance()
    ) {
    }

    /**
     * Replaces the current profile with one that carries only the id, a new Avatar and an empty
     * alias.
     */
    fun addProfile(profileId: String) {
        val profile = Profile()
        profile.id = profileId
        profile.avatar = Avatar()
        profile.alias = ""
        settingsRepository.setCurrentProfile(profile)
    }


    // Appends the device and DRM details as query parameters; leaves claims untouched for an empty url
    fun parseClaims(leanbackUrl: String?) {
        if (!leanbackUrl.isNullOrEmpty()) {
            // If any step in the chain returns null, claims becomes null and any earlier value is
            // lost.
            claims = v_2.f(leanbackUrl)?.k()
                ?.b("device_id", deviceId)
                ?.b("device_type", deviceInfoServiceApi.getManufacturer())
                ?.b("device_name", deviceInfoServiceApi.getModel())
                ?.b("platform_id", deviceInfoServiceApi.getOsVersion())
                ?.b("os", "Android")
                ?.b("os_v", Build.VERSION.RELEASE)
                ?.b("app_ver", NetworkProvider.getSettingsStore().getAppVersion())
                ?.b("session_type", "streaming")
                ?.b("drm", "widevine")
                ?.b("hdcp", copyToClipboard.hdcpLevel)
                ?.b("hdcp_max", copyToClipboard.maxHdcpLevel)
                ?.b("security_level", copyToClipboard.securityLevel)
                ?.c()?.toString()
        }
    }

    /**
     * Strings are wrapped in single quotes and other values are appended as they are. For example,
     * ("id", 5) gives jsMethodName + "('id',5)", and no arguments gives jsMethodName + "()".
     */
    fun formatArguments(vararg args: Any): String {
        val stringBuilder = StringBuilder(AppConstants.jsMethodName)
        stringBuilder.append('(')
        val length = args.size
        for (i in args.indices) {
            if (args[i] is String) {
                stringBuilder.append("'")
            }
            stringBuilder.append(args[i])
            if (args[i] is String) {
                stringBuilder.append("'")
            }
            // The last argument gets no trailing comma.
            if (i != length - 1) {
                stringBuilder.append(",")
            }
        }
        stringBuilder.append(')')
        return stringBuilder.toString()
    }

    fun matchesSpecialUrl(uri: Uri?): Boolean {
        val url = uri?.toString()
        // The null-safe equals means a null uri does not throw.
        return url.equals(AppConstants.blankUrl)
    }

    val isFeatureEnabled: Boolean
        get() {
            return false
        }

    fun setAnalyticsEnabled(isEnabled: Boolean) {
        settingsRepository.setAnalyticsEnabled(isEnabled)
    }

    fun setTimestamp(i: Long) {
        settingsRepository.setTimestamp(i)
    }
}
