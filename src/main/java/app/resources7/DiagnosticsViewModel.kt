/*
 * Prepares diagnostic and device data for a view and writes a few settings through
 * SettingsRepository. Construction runs parseClaims on the config's leanback url. So claims holds
 * that url with device, DRM and HDCP query parameters appended, and the deviceId getter is read
 * during init. The secondary constructor resolves all five collaborators from ServiceLocator,
 * NetworkProvider and ErrorReport, and DiagnosticsViewModelFactory builds instances through it.
 * The remaining members are thin reads and writes on the injected objects.
 */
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
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import settings.SettingsRepository
import timber.log.Timber

class DiagnosticsViewModel(
    application: Application,
    private val loginRepository: AccountService,
    private val settingsRepository: SettingsRepository,
    private val deviceInfoServiceApi: DeviceInfoServiceApi,
    private val config: AppConfig,
    private val copyToClipboard: ErrorReport
) : AndroidViewModel(application) {

    /**
     * Written only by parseClaims. A non-empty url that toHttpUrlOrNull rejects sets it to null,
     * replacing any earlier value.
     */
    var claims: String? = null
        private set

    /**
     * Read once when the instance is built, not on each access.
     */
    val settingValue: Int = AppConstants.INSTANCE.versionCode

    /**
     * Every read asks the service again. A DrmDeviceIdException goes to Timber.e and is rethrown
     * as DrmInitialisationException.
     */
    private val deviceId: String
        get() {
            try {
                return deviceInfoServiceApi.deviceId
            } catch (e: DeviceInfoServiceApi.DrmDeviceIdException) {
                Timber.e(e)
                throw DrmInitialisationException()
            }

        }

    /**
     * Only a failed integrity check (stored result 2) counts as legacy.
     */
    val isLegacyProfile: Boolean
        get() = settingsRepository.getPlayIntegrityResult() == 2

    init {
        // A DrmInitialisationException thrown by the deviceId getter escapes init, so construction
        // fails.
        parseClaims(config.getLeanbackUrl())
    }

    constructor(application: Application) : this(
        application,
        ServiceLocator.getContainer().accountService,
        NetworkProvider.getSettingsStore(),
        NetworkProvider.getDeviceInfoService(),
        ServiceLocator.getHelper(),
        ErrorReport.getInstance()
    ) {
    }

    /**
     * Stores a minimal profile as current: only the id comes from the caller, with a new default
     * Avatar and an empty alias.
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
            // Parameters are appended in the listed order, and addQueryParameter percent-encodes
            // values, so a model "Box 4K" is sent as device_name=Box%204K. app_ver always comes
            // from NetworkProvider.getSettingsStore(), even when another settingsRepository is
            // injected.
            claims = leanbackUrl.toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("device_id", deviceId)
                ?.addQueryParameter("device_type", deviceInfoServiceApi.getManufacturer())
                ?.addQueryParameter("device_name", deviceInfoServiceApi.getModel())
                ?.addQueryParameter("platform_id", deviceInfoServiceApi.getOsVersion())
                ?.addQueryParameter("os", "Android")
                ?.addQueryParameter("os_v", Build.VERSION.RELEASE)
                ?.addQueryParameter("app_ver", NetworkProvider.getSettingsStore().getAppVersion())
                ?.addQueryParameter("session_type", "streaming")
                ?.addQueryParameter("drm", "widevine")
                ?.addQueryParameter("hdcp", copyToClipboard.hdcpLevel)
                ?.addQueryParameter("hdcp_max", copyToClipboard.maxHdcpLevel)
                ?.addQueryParameter("security_level", copyToClipboard.securityLevel)
                ?.build()?.toString()
        }
    }

    /**
     * Builds a call expression from jsMethodName, with arguments separated by commas. Strings are
     * wrapped in single quotes, other values use toString, and null appears as null. For args
     * ("a", 3, null) the text after the name is ('a',3,null), and no args give ().
     */
    fun formatArguments(vararg args: Any?): String {
        val stringBuilder = StringBuilder(AppConstants.INSTANCE.jsMethodName)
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
            if (i != length - 1) {
                stringBuilder.append(",")
            }
        }
        stringBuilder.append(')')
        return stringBuilder.toString()
    }

    /**
     * Compares the uri's full string with blankUrl. A null uri yields a null string, which matches
     * only if blankUrl is also null.
     */
    fun matchesSpecialUrl(uri: Uri?): Boolean {
        val url = uri?.toString()
        return url.equals(AppConstants.INSTANCE.blankUrl)
    }

    /**
     * Has no backing state and returns false on every read.
     */
    val isFeatureEnabled: Boolean
        get() {
            return false
        }

    fun setAnalyticsEnabled(isEnabled: Boolean) {
        settingsRepository.setAutoPlayEnabled(isEnabled)
    }

    fun setTimestamp(i: Long) {
        settingsRepository.setTimestamp(i)
    }
}
