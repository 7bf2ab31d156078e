/*
 * Gathers app, display, build, decoder and Widevine DRM properties into one flat list of
 * KeyValueItem entries, and runs the Widevine provisioning round trip. collectDeviceInfo joins the
 * private attribute getters in a fixed order. provisionWidevine opens a MediaDrm, sends its
 * provisioning request through the service from ProvisioningServiceProvider, hands the reply back
 * to the MediaDrm and then frees it. One instance per process is shared through getOrCreate, which
 * holds the application context and the DeviceInfoServiceApi.
 */
package deviceinfo

import android.content.Context
import android.media.MediaCodecList
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build
import android.util.Base64
import app.deviceinfo.KeyValueItem
import app.deviceinfo.ProvisioningServiceProvider
import app.base.Resource
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.playback3.AccountService
import com.seltetor.now.settings.repository.DeviceInfoServiceApi
import com.urbanairship.UAirship
import okhttp3.RequestBody
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.HttpException
import retrofit2.awaitResponse
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Collects device information and provisions Widevine DRM
 */
class DeviceInfoRepository private constructor(
    private val context: Context,
    private val serviceApi: DeviceInfoServiceApi
) {

    /**
     * Resolved once when the instance is built; getAppAttributes reads deviceId from it.
     */
    private val deviceInfo: AccountService = ServiceLocator.getContainer().analyticsClient

    companion object {
        @Volatile
        private var instance: DeviceInfoRepository? = null
        /**
         * Scheme identifier used for every MediaDrm support check and construction in this class.
         */
        private val WIDEVINE_UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

        /**
         * Double-checked locking: the outer null check skips the lock once an instance exists, and
         * the inner check stops two racing callers from both constructing one. Only the
         * application context is stored, so an Activity passed in is not kept alive by the
         * singleton.
         */
        fun getOrCreate(appContext: Context): DeviceInfoRepository {
            return instance ?: synchronized(this) {
                val ctx = appContext.applicationContext
                val api = NetworkProvider.getDeviceInfoService()
                instance ?: DeviceInfoRepository(ctx, api).also { instance = it }
            }
        }
    }

    /**
     * Get app info as a list of attributes
     */
    private fun getAppAttributes(): List<KeyValueItem> {
        // Current local time in ISO form, including its zone offset.
        val formattedDate = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.now())
        val deviceId = deviceInfo.deviceId
        val userId = ServiceLocator.getContainer().analyticsClient.userName
        // A null channel id becomes an empty string, so the item is still added.
        val airshipChannelId = UAirship.shared().channel.id ?: ""
        val versionName = NetworkProvider.getSettingsStore().getAppVersionName()
        // Keeps only the text before the first hyphen, so a name like "a-b" yields "a"; a name
        // without a hyphen is used whole.
        val appVersion = versionName.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0]

        return listOf(
            KeyValueItem("app_version", appVersion),
            KeyValueItem("created_at", formattedDate),
            KeyValueItem("device_id", deviceId),
            KeyValueItem("user_id", userId),
            KeyValueItem("airship_channel_id", airshipChannelId)
        )
    }

    /**
     * Get codec attributes
     */
    private fun getCodecAttributes(): List<KeyValueItem> {
        // ALL_CODECS also lists codecs that the REGULAR_CODECS view would leave out.
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        // Encoders are dropped, so only decoders are reported.
        return codecList.codecInfos
            .filter { !it.isEncoder }
            .map { codecInfo ->
                KeyValueItem("codec", codecInfo.name, KeyValueItem.ValueType.CODEC).apply {
                    // Each item carries the MediaCodecInfo object itself, not just its name.
                    this.codecInfo = codecInfo
                }
            }
    }

    /**
     * Get build attributes
     */
    private fun getBuildAttributes(): List<KeyValueItem> {
        // os.arch may be unset; an empty string keeps the item in the list.
        val osArch = System.getProperty("os.arch") ?: ""
        return listOf(
            KeyValueItem("os_arch", osArch),
            KeyValueItem("os_release", Build.VERSION.RELEASE),
            KeyValueItem("os_sdk_int", Build.VERSION.SDK_INT.toString()),
            KeyValueItem("manufacturer", Build.MANUFACTURER),
            KeyValueItem("brand", Build.BRAND),
            KeyValueItem("model", Build.MODEL),
            KeyValueItem("device", Build.DEVICE),
            KeyValueItem("board", Build.BOARD)
        )
    }

    /**
     * Collect structured device information
     */
    suspend fun collectDeviceInfo(): List<KeyValueItem> {
        // The order of the addAll calls below sets the order of the returned list: app, display,
        // build, codecs, then DRM.
        val items = mutableListOf<KeyValueItem>()

        // App attributes
        items.addAll(getAppAttributes())

        // Display metrics
        items.addAll(getDisplayMetricsAttributes())

        // Build attributes
        items.addAll(getBuildAttributes())

        // Codec attributes
        items.addAll(getCodecAttributes())

        // DRM attributes
        items.addAll(getInfoItems())

        return items
    }

    /**
     * Get display metrics
     */
    private fun getDisplayMetricsAttributes(): List<KeyValueItem> {
        // The whole DisplayMetrics toString text is stored as a single value.
        val displayMetricsText = context.resources.displayMetrics.toString()
        return listOf(KeyValueItem("display_metrics", displayMetricsText))
    }

    /**
     * Get DRM attributes
     */
    fun getInfoItems(): List<KeyValueItem> {
        val items = mutableListOf<KeyValueItem>()

        // An unsupported scheme returns an empty list, so collectDeviceInfo adds no DRM item.
        if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
            return items
        }

        // Construction can still throw after the support check; that case is handled like an
        // unsupported scheme.
        val drm = try {
            MediaDrm(WIDEVINE_UUID)
        } catch (e: UnsupportedSchemeException) {
            return items
        }

        // All readable properties are gathered into one text block, one "key: value" line each.
        val stringProperties = StringBuilder()

        // String properties
        listOf(
            "vendor", "version", "description", "algorithms", "securityLevel",
            "systemId", "privacyMode", "sessionSharing", "usageReportingSupport",
            "appId", "origin", "hdcpLevel", "maxHdcpLevel",
            "maxNumberOfSessions", "numberOfOpenSessions"
        ).forEach { key ->
            val value = try {
                // A failed read gives an empty string, which the blank check below then skips.
                drm.getPropertyString(key)
            } catch (e: IllegalStateException) {
                ""
            }

            if (!value.isBlank()) {
                stringProperties.append(key).append(": ").append(value)
                stringProperties.appendLine()
            }
        }

        // Byte array properties (Base64 encoded)
        listOf("deviceUniqueId", "provisioningUniqueId", "serviceCertificate").forEach { key ->
            val value = try {
                // Byte properties are Base64 encoded with NO_WRAP so each value stays on a single
                // line of the block.
                Base64.encodeToString(drm.getPropertyByteArray(key), Base64.NO_WRAP)
            } catch (e: IllegalStateException) {
                ""
            }

            if (!value.isBlank()) {
                stringProperties.append(key).append(": ").append(value)
                stringProperties.appendLine()
            }
        }

        // Added even when every property was blank, which gives an item with empty text.
        items.add(
            KeyValueItem(
                "widevine_properties",
                stringProperties.toString(),
                KeyValueItem.ValueType.DRM_PLUGIN
            )
        )

        // Clean up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // close() is used on API 28 and later, release() on older versions.
            drm.close()
        } else {
            drm.release()
        }

        return items
    }

    /**
     * Same version split as in getInfoItems; provisionWidevine calls it on its error paths.
     */
    private fun releaseDrm(drm: MediaDrm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drm.close()
        } else {
            drm.release()
        }
    }

    /**
     * Provision Widevine
     */
    suspend fun provisionWidevine(): Resource<Boolean> {
        val service = ProvisioningServiceProvider.getService()

        val mediaDrm = try {
            MediaDrm(WIDEVINE_UUID)
        } catch (e: UnsupportedSchemeException) {
            Timber.e(e)
            return Resource.error(e, false)
        }

        // The request supplies a default URL and opaque data bytes.
        val provisionRequest = mediaDrm.getProvisionRequest()
        val url = provisionRequest.defaultUrl
        val data = provisionRequest.data

        // The request data is passed as text in the signedRequest query parameter, joined with
        // "&", while the POST body stays empty.
        val fullUrl = url + "&signedRequest=" + String(data, Charsets.UTF_8)
        val requestBody = RequestBody.create(null, ByteArray(0))

        val response = try {
            // A network failure frees the MediaDrm and rethrows, so the caller sees the original
            // exception.
            service.widevineProvisioning(fullUrl, requestBody).awaitResponse()
        } catch (e: Exception) {
            releaseDrm(mediaDrm)
            throw e
        }
        val code = response.code()

        if (response.isSuccessful) {
            // A successful status with a null body is reported as an error carrying the status
            // code, and the MediaDrm is freed.
            val body = response.body() ?: return Resource.error(
                Exception("Bad response code $code"),
                false
            ).also { releaseDrm(mediaDrm) }

            val outputStream = ByteArrayOutputStream()
            BufferedInputStream(body.byteStream()).use { reader ->
                var b: Int
                // Reads single bytes until read returns -1; the BufferedInputStream keeps this
                // from reaching the underlying stream once per byte.
                while (reader.read().also { b = it } >= 0) {
                    outputStream.write(b)
                }
            }

            val result = outputStream.toByteArray()
            Timber.v("RESULT %s", Base64.encodeToString(result, Base64.NO_WRAP))
            outputStream.close()

            // Gives the server reply to MediaDrm to finish provisioning; this must happen before
            // the instance is closed.
            mediaDrm.provideProvisionResponse(result)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mediaDrm.close()
            } else {
                mediaDrm.release()
            }

            return Resource.success(true)
        } else {
            // A non-2xx status is logged, the MediaDrm is freed, and an HttpException wrapping the
            // response is returned with false.
            Timber.w("provisioning failed. %s", response.errorBody())
            releaseDrm(mediaDrm)
            return Resource.error(HttpException(response), false)
        }
    }
}
