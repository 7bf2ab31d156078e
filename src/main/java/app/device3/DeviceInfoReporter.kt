/*
 * Collects device and content-protection details into an ordered map of string keys: OS data from
 * the device info service and the build, DRM and HDCP levels from the error-report singleton, plus
 * the caller's device id and streaming filter.
 */
package app.device3

import android.os.Build
import app.base.ErrorReport
import app.network2.NetworkProvider
import com.seltetor.now.settings.repository.DeviceInfoServiceApi

object DeviceInfoReporter {
    fun reportDeviceInfo(deviceId: String, streamingFilter: String) {
        val service: DeviceInfoServiceApi = NetworkProvider.getDeviceInfoService()
        val reporter: ErrorReport = ErrorReport.getInstance()
        // LinkedHashMap keeps the keys in insertion order; values are nullable.
        val pairs = LinkedHashMap<String, String?>()
        pairs.put("platform_id", service.osVersion)
        pairs.put("os_version", Build.VERSION.RELEASE)
        pairs.put("streaming_filter", streamingFilter)
        pairs.put("device_type", service.manufacturer)
        pairs.put("drm", "widevine")
        pairs.put("security_level", reporter.getSecurityLevel())
        pairs.put("max_hdcp_level", reporter.getMaxHdcpLevel())
        pairs.put("hdcp", reporter.getHdcpLevel())
        pairs.put("device_id", deviceId)
    }
}
