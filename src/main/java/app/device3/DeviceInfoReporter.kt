package app.device3

import android.os.Build
import app.base.ErrorReport
import app.network2.NetworkProvider
import com.seltetor.now.settings.repository.DeviceInfoServiceApi

/**
 * Builds the device attributes as named pairs. Only the HDCP and security level fields are read
 * from the device at call time.
 */
object DeviceInfoReporter {
    fun reportDeviceInfo(deviceId: String, streamingFilter: String) {
        val service: DeviceInfoServiceApi = NetworkProvider.getDeviceInfoService()
        val reporter: ErrorReport = ErrorReport.getInstance()
        val pairs = zb.a_2.a_3().d(true).a()
        pairs.a("platform_id", service.osVersion)
        pairs.a("os_version", Build.VERSION.RELEASE)
        pairs.a("streaming_filter", streamingFilter)
        pairs.a("device_type", service.manufacturer)
        // The DRM scheme is a fixed value whatever the device supports.
        pairs.a("drm", "widevine")
        pairs.a("security_level", reporter.getSecurityLevel())
        pairs.a("max_hdcp_level", reporter.getMaxHdcpLevel())
        pairs.a("hdcp", reporter.getHdcpLevel())
        pairs.a("device_id", deviceId)
    }
}
